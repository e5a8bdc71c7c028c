/*
 * Reports whether the user allows notifications for this app, using NotificationManagerCompat with
 * the application context.
 */
package com.cyvotor.pablo.network.push;

import android.support.v4.app.NotificationManagerCompat;

import com.cyvotor.pablo.PicassoApplication;

public class  NotificationHelper {
    public static boolean  areNotificationsEnabled() {

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(PicassoApplication.getAppContext());
        return notificationManager.areNotificationsEnabled();
    }
}
