/*
 * Holds a user profile response with an error code and message. @Keep stops code shrinking from
 * removing or renaming it.
 */
package com.cyvotor.pablo.snsauth.wechat;

import android.support.annotation.Keep;

@Keep
public class UserInfo {

    long errcode;
    String errmsg;
    String openid;
    String nickname;
    int sex;
    String province;
    String city;
    String country;
    String headimgurl;
    String unionid;

    /**
     * Prints the error fields, nickname, sex, avatar URL and union id, but leaves out openid,
     * province, city and country.
     */
    @Override
    public String toString() {
        return "UserInfo(" +
                "errcode=" + getErrcode() +
                ", errmsg=" + getErrmsg() +
                ", nickname=" + getNickname() +
                ", sex=" + getSex() +
                ", headimgurl=" + getHeadimgurl() +
                ", unionid=" + getUnionid() +
                ")";
    }

    public long getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }
}
