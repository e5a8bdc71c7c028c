// Stand-in for the Kakao SDK (not served): KakaoAdapter.
package com.kakao.auth;

public abstract class KakaoAdapter {
    public abstract IApplicationConfig getApplicationConfig();
}
