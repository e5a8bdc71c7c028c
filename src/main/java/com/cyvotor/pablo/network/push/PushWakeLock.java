/*
 * Turns the screen on for a limited time after a push by acquiring one shared wake lock with a
 * timeout, only when the screen is currently off.
 */
package com.cyvotor.pablo.network.push;

import android.content.Context;
import android.os.PowerManager;

import com.cyvotor.pablo.util.DeviceInfo;

public class PushWakeLock {

    private static PowerManager.WakeLock wakeLock;

    public static void acquireWakeLock(Context context, int timeoutInMillis) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The lock is created once, from the first caller's PowerManager, and reused afterwards.
        if (wakeLock == null) {
            wakeLock = pm.newWakeLock(
                    PowerManager.FULL_WAKE_LOCK |
                            PowerManager.ACQUIRE_CAUSES_WAKEUP |
                            PowerManager.ON_AFTER_RELEASE,
                    "TAG");
        }

        // isInteractive is used when DeviceInfo reports the newer platform, isScreenOn otherwise;
        // either way a screen that is already on skips the acquire.
        if (DeviceInfo.isKitkatWatchOrLater()) {
            if (!pm.isInteractive()) {
                // The timeout releases the lock by itself, and ON_AFTER_RELEASE keeps the screen
                // on briefly after that.
                wakeLock.acquire(timeoutInMillis);
            }
        } else {
            if (!pm.isScreenOn()) {
                wakeLock.acquire(timeoutInMillis);
            }
        }
    }

}
