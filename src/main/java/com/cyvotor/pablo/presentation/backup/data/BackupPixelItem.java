/*
 * Gson-mapped record of one pixel item's flags and metadata for backup. All ten fields carry
 * @Expose and go through plain getters and setters with no validation. A value absent from the
 * JSON stays at its Java default: 0 for contentsType, 0f for displayScale, 0L for localModifiedAt,
 * false for the five booleans, and null for itemId and os. Gson reads field names rather than
 * accessors, so renaming a field changes its JSON key even if the getter keeps its name.
 */
package com.cyvotor.pablo.presentation.backup.data;

import com.google.gson.annotations.Expose;

import io.realm.internal.Keep;

@Keep
public class BackupPixelItem {
    @Expose
    private int contentsType;
    @Expose
    private float displayScale;
    @Expose
    private boolean fromOtherUser;
    @Expose
    private boolean gif;
    @Expose
    private boolean imported;
    @Expose
    private String itemId;
    @Expose
    private long localModifiedAt;
    @Expose
    private String os;
    @Expose
    private boolean subscription;
    @Expose
    private boolean used;

    public void setContentsType(int contentsType) {
        this.contentsType = contentsType;
    }

    public void setDisplayScale(float displayScale) {
        this.displayScale = displayScale;
    }

    public void setFromOtherUser(boolean fromOtherUser) {
        this.fromOtherUser = fromOtherUser;
    }

    public void setGif(boolean gif) {
        this.gif = gif;
    }

    public void setImported(boolean imported) {
        this.imported = imported;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setLocalModifiedAt(long localModifiedAt) {
        this.localModifiedAt = localModifiedAt;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setSubscription(boolean subscription) {
        this.subscription = subscription;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public String getItemId() {
        return itemId;
    }

    public float getDisplayScale() {
        return displayScale;
    }

    public boolean isSubscription() {
        return subscription;
    }

    public boolean isUsed() {
        return used;
    }

    public boolean isGif() {
        return gif;
    }

    public long getLocalModifiedAt() {
        return localModifiedAt;
    }

    public boolean isImported() {
        return imported;
    }

    public String getOs() {
        return os;
    }

    public int getContentsType() {
        return contentsType;
    }

    public boolean isFromOtherUser() {
        return fromOtherUser;
    }

    @Override
    public String toString() {
        // Shows seven of the ten fields and leaves out contentsType, os and fromOtherUser. A null
        // itemId prints as "null", for example "itemid : null displayScale : 0.0 subscription :
        // false ...".
        return "itemid : " + itemId +
                " displayScale : " + displayScale +
                " subscription : " + subscription +
                " used : " + used +
                " gif : " + gif +
                " localModifiedAt : " + localModifiedAt +
                " imported : " + imported;
    }
}
