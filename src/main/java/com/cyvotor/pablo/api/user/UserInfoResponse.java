/*
 * User-info payload returned by fetchUserInfo. UserRepository.applyUserInfo copies seq, the like
 * count and the shared count into UserPreferences, and copies the nickname and cover path only
 * when they are non-null. The package-private fields are read from within this package.
 */
package com.cyvotor.pablo.api.user;

import io.realm.internal.Keep;

@Keep
public class UserInfoResponse {
    public int seq;
    public String nickName;
    public String coverPath;
    int serviceCode;
    int likeCount;
    int totalSharedCount;
    int completeCount;
    long createdAt;

    public UserInfoResponse(int seq, String nickName, String coverPath, int serviceCode, int likeCount, int totalSharedCount, int completeCount, long createdAt) {
        this.seq = seq;
        this.nickName = nickName;
        this.coverPath = coverPath;
        this.serviceCode = serviceCode;
        this.likeCount = likeCount;
        this.totalSharedCount = totalSharedCount;
        this.completeCount = completeCount;
        this.createdAt = createdAt;
    }
}
