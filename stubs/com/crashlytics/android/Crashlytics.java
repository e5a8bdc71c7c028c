// Stand-in for Crashlytics (not served): Crashlytics writes each logged exception to the error log once started through Fabric, unless its core is disabled.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static final String TAG = "Crashlytics";
    private static Crashlytics started;

    private final CrashlyticsCore core;

    private Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    @Override
    protected void onStart(Context context) {
        synchronized (Crashlytics.class) {
            started = this;
        }
    }

    /**
     * The real kit records the throwable as a non-fatal report for the Crashlytics service; this
     * stub only writes it to logcat.
     */
    public static void logException(Throwable throwable) {
        Crashlytics kit;
        synchronized (Crashlytics.class) {
            kit = started;
        }
        if (kit == null) {
            Log.w(TAG, "Crashlytics is not started; the exception is not reported.");
            return;
        }
        if (!kit.core.isDisabled()) {
            Log.e(TAG, "logException", throwable);
        }
    }

    public static class Builder {
        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core == null ? new CrashlyticsCore.Builder().build() : core);
        }
    }
}
