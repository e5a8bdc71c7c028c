/*
 * Gson fills code by field name, and @Keep stops code shrinking from renaming or removing it.
 */
package com.cyvotor.pablo.api;

import android.support.annotation.Keep;

@Keep
public class BlockResponse {
    private int code;

    public int getCode() {
        return code;
    }

}
