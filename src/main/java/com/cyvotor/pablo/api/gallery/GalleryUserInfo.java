/*
 * Holds a gallery user's profile fields, which Gson fills from the JSON keys named in
 * SerializedName. Lombok generates the accessors, equals and hashCode.
 */
package com.cyvotor.pablo.api.gallery;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * Keep stops shrinking from removing this class, which is reached only through reflection.
 */
@Keep
@Data
public class GalleryUserInfo {
    @SerializedName("seq")
    int seq;
    @SerializedName("nickName")
    String nickName;
    @SerializedName("coverPath")
    String coverPath;
    @SerializedName("totalSharedCount")
    int totalSharedCount;
    @SerializedName("likeCount")
    int likeCount;
    @SerializedName("visibleCount")
    int visibleCount;
    @SerializedName("completeCount")
    int completeCount;
    @SerializedName("createdAt")
    long createdAt;
}
