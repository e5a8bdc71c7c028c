/*
 * Turns FCM data into a PixelPushContent, from either an Android Bundle or the string map that
 * FCMService passes in. Both overloads read the same three keys: pushType, aps and metaInfo. aps
 * and metaInfo hold JSON strings; metaInfo is decoded directly into MetaInfo, while aps goes
 * through parseAps. A missing key leaves the matching field null.
 */
package com.cyvotor.pablo.network.push;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class PushDataPayloadParser {


    public static PixelPushContent parsePayload(Bundle data) {

        Gson gson = new GsonBuilder().create();
        PixelPushContent pushContent = new PixelPushContent();
        // pushType is stored whenever it is present, even as an empty string; aps and metaInfo
        // need non-empty text.
        String pushType = data.getString("pushType");
        if (pushType != null) {
            pushContent.setPushType(pushType);
        }

        String aps =  data.getString("aps");
        if (!TextUtils.isEmpty(aps)) {
            pushContent.setAps(parseAps(gson, aps));
        }
        String metaInfo = data.getString("metaInfo");
        if (!TextUtils.isEmpty(metaInfo)) {
            pushContent.setMetaInfo(gson.fromJson(metaInfo, PixelPushContent.MetaInfo.class));
        }
        return pushContent;
    }

    /**
     * Same steps as the Bundle overload, reading from the string map instead.
     */
    public static PixelPushContent parsePayload(Map<String, String> data) {

        Gson gson = new GsonBuilder().create();
        PixelPushContent pushContent = new PixelPushContent();

        String pushType = data.get("pushType");
        if (pushType != null) {
            pushContent.setPushType(pushType);
        }

        String aps =  data.get("aps");
        if (!TextUtils.isEmpty(aps)) {
            pushContent.setAps(parseAps(gson, aps));
        }
        String metaInfo = data.get("metaInfo");
        if (!TextUtils.isEmpty(metaInfo)) {
            pushContent.setMetaInfo(gson.fromJson(metaInfo, PixelPushContent.MetaInfo.class));
        }
        return pushContent;
    }

    // The alert is either an object with title/body or a plain string
    private static PixelPushContent.Aps parseAps(Gson gson, String aps) {
        // Tries the object form first. If Gson throws JsonSyntaxException because alert is a
        // string, it retries with Aps<String>. Example: {"alert":"Hello"} fails the first pass and
        // yields alert "Hello", while {"alert":{"title":"A","body":"B"}} succeeds at once. If both
        // passes fail, the stack trace is printed and null is returned, leaving the content
        // without aps.
        PixelPushContent.Aps aps1 = null;
        try {
            java.lang.reflect.Type type1 = new TypeToken<PixelPushContent.Aps<PixelPushContent.AlertMessage>>(){}.getType();
            aps1 = gson.fromJson(aps, type1);
        } catch (JsonSyntaxException e) {
            try {
                java.lang.reflect.Type type1 = new TypeToken<PixelPushContent.Aps<String>>(){}.getType();
                aps1 = gson.fromJson(aps, type1);
            } catch (JsonSyntaxException e1) {
                e1.printStackTrace();
            }
        }
        return aps1;
    }
}
