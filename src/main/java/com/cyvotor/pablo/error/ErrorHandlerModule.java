/*
 * Creates a new ErrorHandlerHub for a Context and hands out that hub's three handlers. The handler
 * methods only call getters and create nothing themselves.
 */
package com.cyvotor.pablo.error;

import android.content.Context;

public class ErrorHandlerModule {

    static ErrorHandlerHub provideHub(Context context) {
        return new ErrorHandlerHub(context);
    }

    static ErrorToaster provideToastErrorHandler(ErrorHandlerHub hub) {
        return hub.getToastErrorHandler();
    }

    static ErrorAlerter provideAlerter(ErrorHandlerHub hub) {
        return hub.getAlerter();
    }

    static ErrorLogger provideLogger(ErrorHandlerHub hub) {
        return hub.getLogger();
    }
}
