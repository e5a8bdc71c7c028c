/*
 * Immutable, Serializable snapshot of one item as the server returns it after an upload: ids,
 * display and content settings, visibility flags, counters, a time range and like state. Every
 * field is set once by the single constructor and read through getters, with no setters.
 * PublishRepository reads itemId, modifiedAt, likeCount, coverPath and filePath from it to build
 * the stored PublishInfo.
 */
package com.cyvotor.pablo.api.publish;

import io.realm.internal.Keep;

import java.io.Serializable;

@Keep
public class PublishResponse implements Serializable {
    private long itemSeq;
    /**
     * The constructor assigns every field, so these empty-string and false initial values are
     * always replaced, and a null argument leaves the field null.
     */
    private String itemId = "";
    private long userSeq;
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

    /**
     * Arguments are positional and many neighbours share a type, such as the long counters and
     * times or the boolean flags, so swapping two still compiles and silently mixes their values.
     */
    public PublishResponse(long itemSeq, String itemId, long userSeq, int contentsType, float displayScale, int difficulty, String coverPath, String filePath, boolean gif, String tag, boolean newItem, boolean expose, boolean subscription, boolean advertisement, boolean deleted, int likeCount, long visibleCount, long completeCount, long startAt, long endAt, long modifiedAt, boolean myLiked, long likedAt, String nickName, boolean userItem, boolean publishedJustBefore, long createdAt) {
        this.itemSeq = itemSeq;
        this.itemId = itemId;
        this.userSeq = userSeq;
        this.contentsType = contentsType;
        this.displayScale = displayScale;
        this.difficulty = difficulty;
        this.coverPath = coverPath;
        this.filePath = filePath;
        this.gif = gif;
        this.tag = tag;
        this.newItem = newItem;
        this.expose = expose;
        this.subscription = subscription;
        this.advertisement = advertisement;
        this.deleted = deleted;
        this.likeCount = likeCount;
        this.visibleCount = visibleCount;
        this.completeCount = completeCount;
        this.startAt = startAt;
        this.endAt = endAt;
        this.modifiedAt = modifiedAt;
        this.myLiked = myLiked;
        this.likedAt = likedAt;
        this.nickName = nickName;
        this.userItem = userItem;
        this.publishedJustBefore = publishedJustBefore;
        this.createdAt = createdAt;
    }

    public long getItemSeq() {
        return itemSeq;
    }

    /**
     * Becomes the serverItemId primary key of the stored PublishInfo, so whether a later insert
     * replaces a row depends on this value.
     */
    public String getItemId() {
        return itemId;
    }

    public long getUserSeq() {
        return userSeq;
    }

    public int getContentsType() {
        return contentsType;
    }

    public float getDisplayScale() {
        return displayScale;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isGif() {
        return gif;
    }

    public String getTag() {
        return tag;
    }

    public boolean isNewItem() {
        return newItem;
    }

    public boolean isExpose() {
        return expose;
    }

    public boolean isSubscription() {
        return subscription;
    }

    public boolean isAdvertisement() {
        return advertisement;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public long getVisibleCount() {
        return visibleCount;
    }

    public long getCompleteCount() {
        return completeCount;
    }

    public long getStartAt() {
        return startAt;
    }

    public long getEndAt() {
        return endAt;
    }

    /**
     * Copied into PublishInfo.modifiedAt, which orders the list from getAllInfos, newest first.
     */
    public long getModifiedAt() {
        return modifiedAt;
    }

    /**
     * buildPublishInfo does not read this and stores a fresh upload as unliked.
     */
    public boolean isMyLiked() {
        return myLiked;
    }

    public long getLikedAt() {
        return likedAt;
    }

    public String getNickName() {
        return nickName;
    }

    public boolean isUserItem() {
        return userItem;
    }

    public boolean isPublishedJustBefore() {
        return publishedJustBefore;
    }

    /**
     * Not copied on upload; the stored createdAt is taken from the device clock instead.
     */
    public long getCreatedAt() {
        return createdAt;
    }
}
