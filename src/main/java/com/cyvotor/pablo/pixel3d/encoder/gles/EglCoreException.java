/*
 * Checked error raised when an EGL surface cannot be set up or made current.
 */
package com.cyvotor.pablo.pixel3d.encoder.gles;

public class EglCoreException extends Exception {

    public EglCoreException(String message) {
        super(message);
    }
}
