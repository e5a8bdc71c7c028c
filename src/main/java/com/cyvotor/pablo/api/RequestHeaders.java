/*
 * Keeps one mutable map of request headers for a login session. getHeaders refreshes it before
 * each read: it rewrites User-Agent and the current locale, and adds or removes the Bearer
 * authorization from the session's current token, so a login or logout shows up on the next call.
 * The caller receives the internal map itself, not a copy.
 */
package com.cyvotor.pablo.api;

import android.os.Build;

import com.annimon.stream.Optional;
import com.annimon.stream.function.Function;
import com.cyvotor.pablo.api.user.LoginStore;
import com.cyvotor.pablo.util.CharSequenceUtils;
import com.cyvotor.pablo.util.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class RequestHeaders {

    /**
     * Built once at class load from the Android release and app version name, in the form
     * android/<release>;pablo/<version>.
     */
    private static final String userAgent = new StringBuilder()
            .append("android/")
            .append(Build.VERSION.RELEASE)
            .append(";")
            .append("pablo/")
            .append(DeviceInfo.getAppVersionName())
            .toString();

    private Map<String, String> headers;
    private LoginStore userSession;

    public RequestHeaders(LoginStore userSession) {
        headers = new HashMap<>();
        this.userSession = userSession;
        // Fills the map at construction so it is complete even before the first getHeaders call.
        updateHeaders(DeviceInfo.getLocaleTag(false));
    }

    /**
     * User-Agent and X-Locale are overwritten on every call. Authorization is put when a token
     * exists and removed when the token is empty.
     */
    public void updateHeaders(String locale) {
        headers.put("User-Agent", userAgent);
        headers.put("X-Locale", locale);

        String accessToken = fetchAccessToken();
        if (CharSequenceUtils.isNotEmpty(accessToken)) {
            headers.put("Authorization", "Bearer " + accessToken);
        } else {
            headers.remove("Authorization");
        }
    }

    /**
     * Returns the same map object on every call, so a reference kept by a caller changes when
     * headers are refreshed later.
     */
    public Map<String, String> getHeaders() {
        updateHeaders(DeviceInfo.getLocaleTag(false));
        return headers;
    }

    private String fetchAccessToken() {
        // A null session yields "", which makes updateHeaders drop the Authorization header.
        return Optional.ofNullable(userSession)
                .map((Function<LoginStore, String>) LoginStore::getAuthToken)
                .orElse("");
    }
}
