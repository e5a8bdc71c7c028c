/*
 * Creates the app's notification channels and posts notifications through NotificationSender. On
 * Android O and later it calls the overload that takes a channel id; on older releases it calls
 * the overload that has none. Posting to the "remind" channel on O and later, as the reminder jobs
 * do, needs createChannels to have run first, because the system doesn't show posts to an unknown
 * channel. Both posting methods decode the splash drawable as the default bitmap on every call.
 * showSimpleNotification fills in fixed defaults, while showNotification passes every option from
 * the caller.
 */
package com.cyvotor.pablo.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.network.push.NotificationSender;

public class NotificationHelper2 {

    public static void createChannels(Context context) {
        // Channels and groups exist only from API 26; below that nothing is registered, and posts
        // take the overload without a channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // create the channel group
            NotificationChannelGroup pabloGroup = new NotificationChannelGroup("pablo", "pablo");
            notificationManager(context).createNotificationChannelGroup(pabloGroup);

            // The id "remind" must match the channelId that callers pass, since the reminder jobs
            // post with that exact string.
            NotificationChannel remindChannel = new NotificationChannel("remind", context.getString(R.string.notification_channel_remind_title), NotificationManager.IMPORTANCE_DEFAULT);
            remindChannel.setDescription(context.getString(R.string.notification_channel_remind_description));
            remindChannel.setGroup("pablo");
            remindChannel.setLightColor(Color.GREEN);
            // Private visibility hides the content of reminders on a secure lock screen.
            remindChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            notificationManager(context).createNotificationChannel(remindChannel);

            // The "server" channel is registered with the same importance and group as "remind",
            // but with a blue light.
            NotificationChannel serverChannel = new NotificationChannel("server", context.getString(R.string.notification_channel_server_title), NotificationManager.IMPORTANCE_DEFAULT);
            serverChannel.setDescription(context.getString(R.string.notification_channel_server_description));
            serverChannel.setGroup("pablo");
            serverChannel.setLightColor(Color.BLUE);
            // Unlike "remind", this channel shows full content on the lock screen.
            serverChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager(context).createNotificationChannel(serverChannel);
        }
    }

    /**
     * Looks up the system service on each call instead of caching it, so any Context works.
     */
    private static NotificationManager notificationManager(Context context) {
        return ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Uses the fixed id 1 for every post, so each new simple notification replaces the one shown
     * before it. Priority is high and auto-cancel is on, and there is no subtext, extras or large
     * image.
     */
    public static void showSimpleNotification(String channelId, String title, String text, Intent intent) {
        int notificationId = 1; // default notification id
        Resources res = PicassoApplication.getAppContext().getResources();
        Bitmap bm = BitmapFactory.decodeResource(res, R.drawable.img_splash); // default icon
        String subText = null;
        boolean useBigTextStyle = false;
        boolean ongoing = false;
        int priority = Notification.PRIORITY_HIGH;
        boolean autoCancel = true;
        Bundle extras = null;
        Bitmap imageBitmap = null;
        // for android o
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel-aware overload takes title and text before subText.
            NotificationSender.getInstance().postSimple(channelId, notificationId, bm, title, text, subText, intent, useBigTextStyle, ongoing, priority, autoCancel, extras, imageBitmap);
        } else {
            // The pre-O overload has no channel id and takes subText before title, so the argument
            // order here differs from the O branch.
            NotificationSender.getInstance().postSimple(notificationId, bm, subText, title, text, intent, useBigTextStyle, ongoing, priority, autoCancel, extras, imageBitmap);
        }
    }


    /**
     * The caller chooses the notification id, so distinct ids stack while a reused id replaces the
     * earlier post. largeIcon goes in the last argument, the same slot showSimpleNotification
     * fills with null.
     */
    public static void showNotification(String channelId, int notificationId, String title, String contentText, String subText, Intent intent, boolean useBigTextStyle, boolean ongoing, int priority, boolean autoCancel, Bundle extras, Bitmap largeIcon) {
        Resources res = PicassoApplication.getAppContext().getResources();
        // Decoded again on every call.
        Bitmap bm = BitmapFactory.decodeResource(res, R.drawable.img_splash); // default icon
        // for android o
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationSender.getInstance().postSimple(channelId, notificationId, bm, title, contentText, subText, intent, useBigTextStyle, ongoing, priority, autoCancel, extras, largeIcon);
        } else {
            NotificationSender.getInstance().postSimple(notificationId, bm, subText, title, contentText, intent, useBigTextStyle, ongoing, priority, autoCancel, extras, largeIcon);
        }
    }
}
