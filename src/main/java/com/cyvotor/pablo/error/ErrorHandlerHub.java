/*
 * Builds three reporters (Crashlytics, toast and stack-trace logging) plus a dialog displayer from
 * one Context, and exposes three handlers that combine them in different ways. The toaster reports
 * to all three reporters. The alerter reports to Crashlytics and the log, then shows a dialog. The
 * logger only reports to Crashlytics and the log. All the handlers share the same reporter
 * instances.
 */
package com.cyvotor.pablo.error;

import android.app.Activity;
import android.content.Context;

public class ErrorHandlerHub {

    private ErrorReporter crashlyticsReporter;
    private ErrorReporter toastReporter;
    private ErrorReporter loggingReporter;
    private ErrorDisplayer displayer;

    private ErrorToaster toastErrorHandler;
    private ErrorAlerter alerter;
    private ErrorLogger logger;

    public ErrorToaster getToastErrorHandler() {
        return toastErrorHandler;
    }

    public ErrorAlerter getAlerter() {
        return alerter;
    }

    public ErrorLogger getLogger() {
        return logger;
    }

    public ErrorHandlerHub(Context context) {
        crashlyticsReporter = new CrashlyticsErrorReporter(context);
        toastReporter = new ToastErrorReporter(context);
        loggingReporter = new LoggingErrorReporter();
        displayer = new ErrorDisplayer();

        // Each lambda captures this hub, so every handler stays bound to this hub's reporters and
        // displayer.
        toastErrorHandler = e -> reportAll(e);
        alerter = (e, activity) -> handleAlert(e, activity);
        logger = e -> handleLog(e);
    }

    private void reportAll(Throwable error) {
        crashlyticsReporter.report(error);
        toastReporter.report(error);
        loggingReporter.report(error);
    }

    private void handleAlert(Throwable error, Activity activity) {
        crashlyticsReporter.report(error);
        loggingReporter.report(error);
        displayer.display(error, activity);
    }

    private void handleLog(Throwable error) {
        crashlyticsReporter.report(error);
        loggingReporter.report(error);
    }
}
