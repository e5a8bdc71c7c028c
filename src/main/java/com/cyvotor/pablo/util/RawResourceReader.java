/*
 * Reads a raw resource into a byte array sized by available() and decodes it with the platform
 * default charset, which is UTF-8 on Android.
 */
package com.cyvotor.pablo.util;

import com.cyvotor.pablo.PicassoApplication;

import java.io.InputStream;

public class RawResourceReader {
    public static String readRawResource(int resId) {

        byte[] buffer = null;
        try (InputStream is = PicassoApplication.getInstance().getResources().openRawResource(resId)) {
            int size = is.available();
            buffer = new byte[size];
            is.read(buffer);
        } catch (Exception e) {
        }

        return new String(buffer);
    }
}
