/*
 * Builds and posts status-bar notifications through a lazily created singleton bound to the
 * application context. Two postSimple overloads run the same steps, one on
 * NotificationCompat.Builder and one on the platform Notification.Builder for a given channel.
 * They set the icon, texts and auto-cancel, then add an optional large icon, expandable text and
 * badge, apply priority, sound, vibration and a PendingIntent, add an optional big picture, and
 * post. Posting cancels any notification with the same id first and wakes the screen for 10
 * seconds if it is off.
 */
package com.cyvotor.pablo.network.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.util.Log;

import com.cyvotor.pablo.BadgeUtils;
import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.common.AppState;

import java.util.Random;

/**
 * вывод нотификаций пушей в панель статус-бара
 **/

public class NotificationSender {
    private static final String TAG = NotificationSender.class.getSimpleName();
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static NotificationSender sInstance;
    /**
     * Lights are always part of the defaults; setVibration only adds or leaves out DEFAULT_VIBRATE
     * on top of this value.
     */
    private int mDefaultValue = Notification.DEFAULT_LIGHTS;
    private Context mContext;

    private NotificationSender(Context context) {
        // Keeping the application context means the singleton does not hold on to whatever context
        // was passed in.
        mContext = context.getApplicationContext();
    }

    public static NotificationSender getInstance() {
        if (sInstance == null) {
            sInstance = new NotificationSender(PicassoApplication.getAppContext());
        }

        return sInstance;
    }

    public void postSimple(int id, Bitmap largeIcon, String titleSub, String title, String text, Intent intent,
                           boolean isSound, boolean isVibrate, int badgeCount,
                           boolean isExpandable, Bundle metaInfo, Bitmap img){
        // A null or empty title posts nothing; the channel overload checks text instead.
        if (TextUtils.isEmpty(title)) return;

        // Accent colour is RGB 255,107,149; titleSub goes into the sub-text line.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(getNotificationIcon())
                .setColor(Color.rgb(255,107,149))
                .setContentTitle(title)
                .setSubText(titleSub)
                .setContentText(text)
                .setTicker(title)
                .setAutoCancel(true);

        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }

        // setBuilder attaches the big-text style to the builder, so the expanded view shows the
        // full text under the title.
        if (isExpandable) {
            NotificationCompat.BigTextStyle big = new NotificationCompat.BigTextStyle();
            big.setBigContentTitle(title);
            big.bigText(text);
            big.setBuilder(builder);
        }

        // A positive count is shown on the notification and also sent to the launcher icon through
        // BadgeUtils; zero or a negative value leaves both untouched.
        if (badgeCount > 0) {
            builder.setNumber(badgeCount);
            BadgeUtils.setBadgeCount(PicassoApplication.getAppContext(), badgeCount);
        }

        // The intent argument is not read by setPriority; only the app's foreground state matters.
        setPriority(intent, builder);
        setSound(isSound, builder);
        setVibration(isVibrate, builder);
        setIntent(builder, makePendingIntent(intent));

        // A builder holds one style, so a picture set here replaces any big-text style attached
        // earlier; its summary shows titleSub.
        if (img != null) {
            NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle(builder);
            s.bigPicture(img);
            s.setSummaryText(titleSub);
            s.setBigContentTitle(title);
            builder.setStyle(s);
        }
        notifyPush(id, builder);
    }

    /**
     * Same steps as the compat overload, but on the platform builder tied to the given channel id.
     * The parameter order differs: title and text come before titleSub here.
     */
    public void postSimple(String channel, int id, Bitmap largeIcon, String title, String text, String titleSub, Intent intent,
                           boolean isSound, boolean isVibrate, int badgeCount,
                           boolean isExpandable, Bundle metaInfo, Bitmap img) {


        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Here titleSub goes to content info, and text is used as the ticker.
        Notification.Builder builder = new Notification.Builder(mContext, channel)
                .setSmallIcon(getNotificationIcon())
                .setContentText(text)
                .setContentTitle(title)
                .setContentInfo(titleSub)
                .setTicker(text)
                .setAutoCancel(true);

        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }

        if (isExpandable) {
            Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
            bigTextStyle.bigText(text);
            bigTextStyle.setBigContentTitle(title);
            bigTextStyle.setBuilder(builder);
        }

        if (badgeCount > 0) {
            builder.setNumber(badgeCount);
            BadgeUtils.setBadgeCount(PicassoApplication.getAppContext(), badgeCount);
        }

        setPriority(intent, builder);
        setSound(isSound, builder);
        setVibration(isVibrate, builder);
        setIntent(builder, makePendingIntent(intent));

        if (img != null) {
            Notification.BigPictureStyle picStyle = new Notification.BigPictureStyle(builder);
            picStyle.bigPicture(img);
            picStyle.setBigContentTitle(title);
            // Unlike the compat overload, the summary under the picture is the body text.
            picStyle.setSummaryText(text);
            builder.setStyle(picStyle);
        }
        notifyPush(id, builder);
    }

    private int getNotificationIcon() {
        // Example: API 23 falls in the range from LOLLIPOP up to but not including N and gets
        // statusbar_icon2, while API 19 or API 26 gets statusbar_icon.
        boolean whiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.N);
        return whiteIcon ? R.drawable.statusbar_icon2 : R.drawable.statusbar_icon;
    }

    private void setIntent(NotificationCompat.Builder builder, PendingIntent pendingIntent) {
        builder.setContentIntent(pendingIntent);
    }

    private void setIntent(Notification.Builder builder, PendingIntent pendingIntent) {
        builder.setContentIntent(pendingIntent);
    }

    private void setSound(boolean isSound, NotificationCompat.Builder builder) {
        if (isSound)
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
    }

    private void setSound(boolean isSound, Notification.Builder builder) {
        if (isSound)
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
    }

    private void setVibration(boolean isVibrate, NotificationCompat.Builder builder) {
        if (isVibrate) {
            // Example: vibrating gives DEFAULT_LIGHTS | DEFAULT_VIBRATE; otherwise only lights,
            // plus a one-entry zero-length pattern so nothing vibrates.
            builder.setDefaults(mDefaultValue | Notification.DEFAULT_VIBRATE);
        } else {
            builder.setDefaults(mDefaultValue);
            builder.setVibrate(new long[]{0L});
        }
    }

    private void setVibration(boolean isVibrate, Notification.Builder builder) {
        if (isVibrate) {
            builder.setDefaults(mDefaultValue | Notification.DEFAULT_VIBRATE);
        } else {
            builder.setDefaults(mDefaultValue);
            builder.setVibrate(new long[]{0L});
        }
    }

    private void setPriority(Intent intent, NotificationCompat.Builder builder) {
        // Priority is raised to PRIORITY_MAX only while the app is in the background; in the
        // foreground the builder's default priority stays.
        if (!AppState.getInstance().isInForeground()) {
            builder.setPriority(Notification.PRIORITY_MAX);
        }
    }


    private void setPriority(Intent intent, Notification.Builder builder) {
        if (!AppState.getInstance().isInForeground()) {
            builder.setPriority(Notification.PRIORITY_MAX);
        }
    }

    private PendingIntent makePendingIntent(Intent notifIntent) {

        try {
            TaskStackBuilder.create(mContext).addNextIntent(notifIntent);
            // A random request code keeps each PendingIntent distinct, so FLAG_UPDATE_CURRENT does
            // not overwrite the extras of an earlier notification whose intent otherwise matches.
            Random random = new Random();
            return PendingIntent.getActivity(PicassoApplication.getAppContext(), random.nextInt(), notifIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        } catch (Exception e) {
            android.util.Log.e(TAG, android.util.Log.getStackTraceString(e));
            return null;
        }
    }

    private void notifyPush(int id, NotificationCompat.Builder builder) {
        NotificationManager mNotifyMgr = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling first removes any earlier notification with this id, so the new one is posted
        // fresh rather than as an update of the old one.
        mNotifyMgr.cancel(id);
        mNotifyMgr.notify(id, builder.build());

        // Asks PushWakeLock to turn the screen on for 10000 ms; it does so only when the screen is
        // off.
        PushWakeLock.acquireWakeLock(mContext, 10000);
    }

    private void notifyPush(int id, Notification.Builder builder) {
        NotificationManager mNotifyMgr = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.cancel(id);
        mNotifyMgr.notify(id, builder.build());

        PushWakeLock.acquireWakeLock(mContext, 10000);
    }
}
