/*
 * A curator row stored by Room in a table keyed and indexed by seq. It is built with the
 * no-argument or all-arguments constructor, or copied from a GalleryUserInfo so user data can be
 * kept as a curator record.
 */
package com.cyvotor.pablo.api.gallery;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.support.annotation.Keep;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Entity(primaryKeys = "seq", indices = @Index(value = "seq"))
@Getter
@ToString
@EqualsAndHashCode
@Setter
@Keep
@NoArgsConstructor
@AllArgsConstructor
public class PopularCurator {
    private int seq;
    private String nickName;
    private String coverPath;

    private int totalSharedCount;
    private int likeCount;
    private int visibleCount;
    private int completeCount;
    private long createdAt;


    /**
     * Copies all eight fields one by one from the user info, so a field added to either class must
     * also be copied here. A null userInfo throws NullPointerException.
     */
    public PopularCurator(GalleryUserInfo userInfo) {
        seq = userInfo.getSeq();
        nickName = userInfo.getNickName();
        coverPath = userInfo.getCoverPath();
        totalSharedCount = userInfo.getTotalSharedCount();
        likeCount = userInfo.getLikeCount();
        visibleCount = userInfo.getVisibleCount();
        completeCount = userInfo.getCompleteCount();
        createdAt = userInfo.getCreatedAt();
    }
}
