/*
 * Receives Firebase Cloud Messaging messages. A message with a non-empty data map is parsed by
 * PushDataPayloadParser into a PixelPushContent and shown as a system notification through
 * NotificationHelper2. That notification carries an Intent that opens SchemeLauncherActivity on
 * the payload's scheme. Notification-only messages, send errors and deleted messages are only
 * logged. When the app is not in the foreground, the badge count is stored as 1 before the
 * notification is shown.
 */
package com.cyvotor.pablo.network.push;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cyvotor.pablo.SchemeLauncherActivity;
import com.cyvotor.pablo.common.AppState;
import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.notification.NotificationHelper2;

public class FCMService extends FirebaseMessagingService {

    private static final String TAG = FCMService.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Only data messages produce a notification here.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            handleNow(remoteMessage);
        }

        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            remoteMessage.getNotification().getBody();
        }
    }

    @Override
    public void onSendError(String s, Exception e) {
        Log.d(TAG, "onSendError: " + s + " exception " + e.getMessage());
    }

    @Override
    public void onDeletedMessages() {
        Log.d(TAG, "onDeletedMessages: ");
    }

    private void handleNow(RemoteMessage remoteMessage) {

        StringBuilder sb = new StringBuilder();
        PixelPushContent content = PushDataPayloadParser.parsePayload(remoteMessage.getData());


        if (content != null && content.getAps() != null) {
            String title = content.getAps().getAlertTitle();
            String text = content.getAps().getAlertBody();
            // Any non-empty sound value turns sound on; the value itself is not used.
            boolean isSound = !TextUtils.isEmpty(content.getAps().getSound());

            int badgeCount = 0;
            // In the foreground the badge stays 0, so no badge number is passed on.
            if (!AppState.getInstance().isInForeground()) {
                CommonPrefs.getPrefs().setBadgeCount(1);
                badgeCount = 1;
            }

            sb.append(title);
            Intent intent = new Intent(getApplicationContext(), SchemeLauncherActivity.class);
            intent.putExtra("pushType", content.getPushType());
            Gson gson = new GsonBuilder().create();
            // aps and metaInfo are serialized again with a default Gson, so the launched activity
            // receives them as JSON strings under the same keys the payload used.
            intent.putExtra("aps", gson.toJson(content.getAps()));
            intent.putExtra("metaInfo", gson.toJson(content.getMetaInfo()));
            intent.setAction(Intent.ACTION_VIEW);
            // The scheme string from metaInfo becomes the data URI of this ACTION_VIEW intent.
            intent.setData(Uri.parse(content.getMetaInfo().getScheme()));

            NotificationHelper2.showNotification("server", 0, title, text,
                    null, intent, isSound, false, badgeCount, true, null, null);
        }
    }

}
