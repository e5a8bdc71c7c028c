// Stand-in for the LINE SDK (not served): LineApiClient, answering from the token the stand-in login stored.
package com.linecorp.linesdk.api;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.auth.LineLoginApi;

public class LineApiClient {
    private final String channelId;

    LineApiClient(String channelId) {
        this.channelId = channelId;
    }

    public LineApiResponse<?> logout() {
        LineLoginApi.clearToken();
        return LineApiResponse.createAsSuccess(channelId);
    }

    /**
     * The LINE SDK checks the token with the LINE server; here success only means a token is
     * cached, and its expiry is never checked.
     */
    public LineApiResponse<LineCredential> verifyToken() {
        LineAccessToken token = LineLoginApi.currentToken();
        if (token == null) {
            return LineApiResponse.createAsError(LineApiResponseCode.INTERNAL_ERROR, new LineApiError("The cached access token does not exist."));
        }
        return LineApiResponse.createAsSuccess(new LineCredential(token));
    }

    public LineApiResponse<LineAccessToken> getCurrentAccessToken() {
        LineAccessToken token = LineLoginApi.currentToken();
        if (token == null) {
            return LineApiResponse.createAsError(LineApiResponseCode.INTERNAL_ERROR, new LineApiError("The cached access token does not exist."));
        }
        return LineApiResponse.createAsSuccess(token);
    }
}
