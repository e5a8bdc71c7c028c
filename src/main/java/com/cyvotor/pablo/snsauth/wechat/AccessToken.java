/*
 * Holds one WeChat OAuth token response: either the token fields or errcode and errmsg. Getters
 * expose the fields, and toString prints every field, tokens included.
 */
package com.cyvotor.pablo.snsauth.wechat;

import android.support.annotation.Keep;

@Keep
public class AccessToken {

    long errcode;
    String errmsg;
    String access_token;
    long expires_in;
    String refresh_token;
    String openid;
    String scope;
    String unionid;

    @Override
    public String toString() {
        return "AccessToken(" +
                "errcode=" + getErrcode() +
                ", errmsg=" + getErrmsg() +
                ", access_token=" + getAccess_token() +
                ", expires_in=" + getExpires_in() +
                ", refresh_token=" + getRefresh_token() +
                ", openid=" + getOpenid() +
                ", scope=" + getScope() +
                ", unionid=" + getUnionid() +
                ")";

    }

    public long getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getAccess_token() {
        return access_token;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getScope() {
        return scope;
    }

    public String getUnionid() {
        return unionid;
    }
}
