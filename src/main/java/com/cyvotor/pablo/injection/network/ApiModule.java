package com.cyvotor.pablo.injection.network;

import com.cyvotor.pablo.api.ApiProvider;
import com.cyvotor.pablo.api.RequestHeaders;
import com.cyvotor.pablo.api.user.LoginStore;
import com.cyvotor.pablo.util.DeviceInfo;

public class ApiModule {

    // Sets up the shared instance with a token supplier that reads the current token on each call.
    static ApiProvider provideApi(LoginStore user) {
        // init must run before getInstance. Every call to provideApi runs init again with this
        // store's supplier.
        ApiProvider.init(DeviceInfo.getLocaleTag(true), () -> getUserToken(user));
        return ApiProvider.getInstance();
    }

    private static String getUserToken(LoginStore user) {
        return user.getAuthToken();
    }

    /**
     * Returns a new RequestHeaders on every call; nothing is cached here.
     */
    static RequestHeaders provideUserSession(LoginStore user) {
        return new RequestHeaders(user);
    }

}
