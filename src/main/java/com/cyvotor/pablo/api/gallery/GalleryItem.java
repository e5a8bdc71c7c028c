/*
 * Room entity keyed by the pair userSeq and itemSeq, so items are distinct per user by itemSeq;
 * Lombok generates the accessors, equals and hashCode, and Serializable lets whole items pass
 * through Java serialization.
 */
package com.cyvotor.pablo.api.gallery;

import android.arch.persistence.room.Entity;
import android.support.annotation.Keep;

import java.io.Serializable;

import lombok.Data;

@Entity(primaryKeys = {"userSeq", "itemSeq"})
@Data
@Keep
public class GalleryItem implements Serializable {
    private long itemSeq;
    // String fields start empty rather than null, so a newly constructed item holds no null text
    // until something assigns one.
    private String itemId = "";
    private int userSeq;
    private int contentsType;
    private float displayScale;
    private int difficulty;
    private String coverPath = "";
    private String filePath = "";
    private boolean gif;
    private String tag = "";
    private boolean newItem;
    private boolean expose;
    private boolean subscription;
    private boolean advertisement;
    private boolean deleted;
    private int likeCount;
    private long visibleCount;
    private long completeCount;
    private long startAt;
    private long endAt;
    private long modifiedAt;

    private boolean myLiked;
    private long likedAt;
    private String nickName = "";
    private boolean userItem;

    private boolean publishedJustBefore = false;
    private long createdAt;
    private int soundType;
}
