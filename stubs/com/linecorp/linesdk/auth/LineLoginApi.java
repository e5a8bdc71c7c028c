// Stand-in for the LINE SDK (not served): LineLoginApi. No LINE app is reachable; the login result is the account a test set through setTestProfile (SUCCESS), or CANCEL when none is set.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

public final class LineLoginApi {
    private static final String EXTRA_CHANNEL_ID = "channel_id";
    private static final long TOKEN_LIFETIME_MILLIS = 30L * 24 * 60 * 60 * 1000;

    private static LineProfile testProfile;
    private static LineAccessToken currentToken;

    private LineLoginApi() {
    }

    /**
     * Test hook: the account the stand-in signs in with; null removes it.
     */
    public static synchronized void setTestProfile(LineProfile profile) {
        testProfile = profile;
    }

    public static synchronized LineAccessToken currentToken() {
        return currentToken;
    }

    public static synchronized void clearToken() {
        currentToken = null;
    }

    public static Intent getLoginIntent(Context context, String channelId) {
        return new Intent("com.linecorp.linesdk.auth.LOGIN")
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_CHANNEL_ID, channelId);
    }

    public static synchronized LineLoginResult getLoginResultFromIntent(Intent intent) {
        if (intent == null) {
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, null,
                    new LineApiError("Callback intent is null"));
        }
        if (testProfile == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, null, null);
        }
        currentToken = new LineAccessToken("local-" + System.currentTimeMillis(), TOKEN_LIFETIME_MILLIS,
                System.currentTimeMillis());
        return new LineLoginResult(LineApiResponseCode.SUCCESS, testProfile, new LineCredential(currentToken), null);
    }
}
