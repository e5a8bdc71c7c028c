package com.cyvotor.pablo.api.gallery;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Keep
@Data
public class UserInfoOfCreator {
    @SerializedName(a = "seq")
    long seq;
    @SerializedName(a = "nickName")
    String nickName;
    @SerializedName(a = "coverPath")
    String coverPath;
    @SerializedName(a = "blockListUser")
    boolean blockListUser;
    @SerializedName(a = "totalSharedCount")
    int totalSharedCount;
    @SerializedName(a = "likeCount")
    int likeCount;
    @SerializedName(a = "visibleCount")
    int visibleCount;
    @SerializedName(a = "completeCount")
    int completeCount;
    @SerializedName(a = "createdAt")
    long createdAt;
}
