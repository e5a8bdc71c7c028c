/*
 * Persists one pixel item as a Realm object keyed by key. It holds file, cover and thumbnail
 * paths, category links, display flags, timestamps, a percentage and a sound type. mapToModel
 * turns it into a PixelItem: it converts each linked ItemCategoryInfoRealmModel into an
 * ItemCategoryInfo and passes the remaining values positionally. key, itemType, deleted, startAt,
 * endAt and the two publishing flags are not handed to PixelItem, so code that needs them must
 * read this object directly.
 */
package com.cyvotor.pablo.db.model;

import com.cyvotor.pablo.model.ItemCategoryInfo;
import com.cyvotor.pablo.model.PixelItem;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

public class PixelItemRealmModel extends RealmObject implements Mapper<PixelItem> {
    @PrimaryKey
    private String key;
    /**
     * Stored under the field name isMy, while its accessors are named setMy and isMy, as for a
     * boolean property called my.
     */
    private boolean expose;
    private String filePath;
    private String itemId;
    private boolean isMy;
    private int itemSeq;
    private int itemType;
    private float displayScale;
    private String coverPath;
    private String thumbnailPath;
    /**
     * Linked category rows, which mapToModel iterates directly. The constructor does not create
     * this list, so on an unmanaged instance it must be set before mapToModel is called.
     */
    private RealmList<ItemCategoryInfoRealmModel> categoryInfoRealmModels;
    private boolean subscription;
    @Ignore
    private boolean publishedToAndroid;
    @Ignore
    private boolean publishedToIos;
    private boolean imported;
    private boolean deleted;
    private long startAt;
    private long endAt;
    private long usedTimestamp;
    private long modifiedAt;
    /**
     * The constructor sets this to -1 rather than 0, so an unset value stays distinguishable from
     * an explicit 0 and reaches PixelItem unchanged.
     */
    private float percentage;
    private int contentsType;
    private boolean gif;
    private boolean newItem;
    private boolean advertisement;
    private boolean fromGallery;
    private String tag;
    private String minVersion;
    private int soundType;

    public void setAdvertisement(boolean advertisement) {
        this.advertisement = advertisement;
    }

    public void setCategoryInfoRealmModels(RealmList<ItemCategoryInfoRealmModel> categoryInfoRealmModels) {
        this.categoryInfoRealmModels = categoryInfoRealmModels;
    }

    public void setContentsType(int contentsType) {
        this.contentsType = contentsType;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setDisplayScale(float displayScale) {
        this.displayScale = displayScale;
    }

    public void setEndAt(long endAt) {
        this.endAt = endAt;
    }

    public void setExpose(boolean expose) {
        this.expose = expose;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFromGallery(boolean fromGallery) {
        this.fromGallery = fromGallery;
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

    public void setItemSeq(int itemSeq) {
        this.itemSeq = itemSeq;
    }


    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public void setModifiedAt(long modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public void setMy(boolean isMy) {
        this.isMy = isMy;
    }

    public void setNewItem(boolean newItem) {
        this.newItem = newItem;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    public void setPublishedToAndroid(boolean publishedToAndroid) {
        this.publishedToAndroid = publishedToAndroid;
    }

    public void setPublishedToIos(boolean publishedToIos) {
        this.publishedToIos = publishedToIos;
    }

    public void setSoundType(int soundType) {
        this.soundType = soundType;
    }

    public void setStartAt(long startAt) {
        this.startAt = startAt;
    }

    public void setSubscription(boolean subscription) {
        this.subscription = subscription;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setUsedTimestamp(long usedTimestamp) {
        this.usedTimestamp = usedTimestamp;
    }

    /**
     * Runs for every new instance, so percentage starts at -1 until it is set. fromGallery is
     * assigned false, which is also its Java default.
     */
    public PixelItemRealmModel() {
        percentage = -1;
        fromGallery = false;
    }

    public String getKey() {
        return key;
    }

    public String getItemId() {
        return itemId;
    }

    public int getItemType() {
        return itemType;
    }

    public float getDisplayScale() {
        return displayScale;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isPublishedToAndroid() {
        return publishedToAndroid;
    }

    public boolean isPublishedToIos() {
        return publishedToIos;
    }

    public boolean isExpose() {
        return expose;
    }

    public boolean isSubscription() {
        return subscription;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public long getStartAt() {
        return startAt;
    }

    public long getEndAt() {
        return endAt;
    }

    public long getModifiedAt() {
        return modifiedAt;
    }

    public int getItemSeq() {
        return itemSeq;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public boolean isMy() {
        return isMy;
    }

    public boolean isGif() {
        return gif;
    }

    public RealmList<ItemCategoryInfoRealmModel> getCategoryInfoRealmModels() {
        return categoryInfoRealmModels;
    }

    public long getUsedTimestamp() {
        return usedTimestamp;
    }

    public boolean isImported() {
        return imported;
    }

    public boolean isNewItem() {
        return newItem;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public int getContentsType() {
        return contentsType;
    }

    public boolean isAdvertisement() {
        return advertisement;
    }

    public String getTag() {
        return tag;
    }

    public float getPercentage() {
        return percentage;
    }

    public boolean isFromGallery() {
        return fromGallery;
    }

    public int getSoundType() {
        return soundType;
    }

    @Override
    public PixelItem mapToModel() {
        final List<ItemCategoryInfo> itemCategoryInfos = new ArrayList<>();
        // Each category row is converted by its own mapToModel. An empty list yields an empty
        // ArrayList, not null.
        for (ItemCategoryInfoRealmModel itemCategoryInfoRealmModel : getCategoryInfoRealmModels()) {
            itemCategoryInfos.add(itemCategoryInfoRealmModel.mapToModel());
        }
        return new PixelItem(getItemId(), getDisplayScale(), isMy(), getThumbnailPath(), getCoverPath(), getFilePath(),
                getItemSeq(), itemCategoryInfos, isSubscription(), isExpose(), getUsedTimestamp(), isGif(),
                isImported(), isNewItem(), getModifiedAt(), getContentsType(), isAdvertisement(),
                getTag(), getPercentage(), isFromGallery(), getMinVersion(), getSoundType());
    }
}
