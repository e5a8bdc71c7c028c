/*
 * Builds GET requests that carry the user agent, the device locale tag and a bearer token read
 * from the LoginStore at each build. A token change is therefore picked up by the next request.
 */
package com.cyvotor.pablo.network.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.cyvotor.pablo.api.UserAgentInfo;
import com.cyvotor.pablo.api.user.LoginStore;
import com.cyvotor.pablo.util.DeviceInfo;

import okhttp3.MediaType;
import okhttp3.Request;

public class AuthRequestFactory implements RequestFactory  {

    private static final MediaType jsonMediaType = MediaType.parse("application/json;charset=UTF-8");
    private static Gson gson = new GsonBuilder().create();
    private String token;
    private LoginStore userAccount;
    public AuthRequestFactory(LoginStore userAccount) {
        this.userAccount = userAccount;
    }

    public Request buildRequest(String path, long userData) {
        // The token is read again on every call; the field only holds the last value read.
        token = userAccount.getAuthToken();
        String locale = DeviceInfo.getLocaleTag(false);
        return new Request.Builder()
                .header("User-Agent", UserAgentInfo.userAgent)
                .header("X-Locale", locale)
                .header("Authorization", "Bearer " + token)
                .url(path)
                .build();
    }

    /**
     * templateId is dropped and reqId is passed on as userData, which the two-argument form does
     * not put into the request.
     */
    @Override
    public Request buildRequest(String path, long reqId, long templateId) {
        return buildRequest(path, reqId);
    }
}
