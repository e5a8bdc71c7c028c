/*
 * Single-method callback that takes an error together with an Activity.
 */
package com.cyvotor.pablo.error;

import android.app.Activity;

public interface ErrorAlerter {
    void alert(Throwable error, Activity activity);
}
