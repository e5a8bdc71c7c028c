/*
 * An IOException that carries the server's non-zero result code with its message; RxCallAdapter
 * raises it.
 */
package com.cyvotor.pablo.api;

import java.io.IOException;

public class HolicApiException extends IOException {
    int errorCode;

    public HolicApiException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
