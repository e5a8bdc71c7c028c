/*
 * Models one pixel-art item as a Gson-mapped, Parcelable bean: annotated fields take their values
 * from JSON keys, and the rest carry no annotation and hold local state such as selection, edit
 * mode, challenge progress and category or collection sort order. Every constructor begins from
 * the same defaults (percentage -1.0f, two empty sort-order maps, tutorialType 0). The Parcel
 * constructor reads back exactly the sequence writeToParcel emits. copy, which clone reuses,
 * builds a separate item with fresh lists, while equals compares a fixed set of scalar and string
 * fields and hashCode mixes three of them.
 */
package com.cyvotor.pablo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.cyvotor.pablo.api.collection.ItemCollectionInfo;
import com.cyvotor.pablo.api.itemproduct.ItemProductInfo;
import com.cyvotor.pablo.api.publish.PublishInfo;
import com.cyvotor.pablo.util.CharSequenceUtils;
import com.cyvotor.pablo.util.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Parcelable lets Android pass an item between components by flattening it with writeToParcel and
 * rebuilding it through CREATOR.
 */
public class PixelItem implements Parcelable {
    /**
     * Each SerializedName gives the JSON key Gson uses for the field beneath it, and the Java name
     * may differ from the key, as with fromVersion and userItem below.
     */
    @SerializedName("products")
    private List<ItemProductInfo> products;
    @SerializedName("categories")
    private List<ItemCategoryInfo> categories;
    @SerializedName("collections")
    private List<ItemCollectionInfo> collectionInfos;
    @SerializedName("advertisement")
    private boolean advertisement;
    @SerializedName("contentsType")
    private int contentsType;
    @SerializedName("coverPath")
    private String coverPath;
    @SerializedName("displayScale")
    private float displayScale;
    @SerializedName("deleted")
    private boolean deleted;
    @SerializedName("endAt")
    private long endAt;
    @SerializedName("expose")
    private boolean expose;
    /**
     * The JSON key fromVersion fills minVersion. copy and equals both include it, but
     * writeToParcel does not write it, so a parceled item reads it back as null.
     */
    @SerializedName("fromVersion")
    private String minVersion;
    @SerializedName("filePath")
    private String filePath;
    /**
     * Every constructor assigns -1.0f before any caller-supplied value, so an item whose
     * percentage was never given reports -1.0f. equals compares this field with ==.
     */
    private float percentage;
    /**
     * Created empty in every constructor and never replaced inside this class, so the getter never
     * returns null here. Neither sort-order map is parceled or copied, so a parceled or copied
     * item starts with both maps empty.
     */
    private HashMap<String, Integer> belongedCategoryAndPixelItemSortOrderHashMap;
    private HashMap<String, Long> belongedCollectionAndPixelItemSortOrderHashMap;
    private String belongedCategoryId;
    private int sortOrderInCategory;
    private String belongedCollectionId;
    private long sortOrderInCollection;
    private int challengeElapsedTime;
    private int challengeMissionIndex;
    private boolean editMode;
    /**
     * Filled from the JSON key userItem, not fromGallery.
     */
    @SerializedName("userItem")
    private boolean fromGallery;
    @SerializedName("gif")
    private boolean gif;
    @SerializedName("itemId")
    private String itemId;
    private boolean highlight;
    private boolean payBadgeCanbeSeen;
    @SerializedName("itemSeq")
    private int itemSeq;
    private boolean imported;
	private boolean my;
	@SerializedName("modifiedAt")
	private long modifiedAt;
	@SerializedName("newItem")
	private boolean newItem;
	@SerializedName("startAt")
	private long startAt;
	private boolean selected;
	private boolean showResetDialogForced;
	private boolean showSaveToastForced;
	private boolean subscribeUserState;
	@SerializedName("subscription")
    private boolean subscription;
	@SerializedName("tag")
	private String tag;
    private boolean tutorial;
    private int tutorialType;
	private long usedTimestamp;
    private String thumbnailPath;
	@SerializedName("soundType")
	private int soundType;
    /**
     * Set only through setPublishInfo. copy, the parcel and equals all leave it out, so copies and
     * parceled items hold null here.
     */
    private PublishInfo publishInfo;

	/**
	 * Baseline defaults; the Parcel and four-argument constructors repeat these same assignments,
	 * and the two longer constructors get them by chaining to the four-argument one.
	 */
	public PixelItem() {
        fromGallery = false;
        this.percentage = -1.0f;
        this.belongedCategoryAndPixelItemSortOrderHashMap = new HashMap<>();
        this.belongedCollectionAndPixelItemSortOrderHashMap = new HashMap<>();
        tutorialType = 0;
    }

    /**
     * Reads fields in exactly the order and types writeToParcel writes them. Adding, removing or
     * reordering one read without the matching write shifts every later value into the wrong
     * field. Each boolean arrives as one byte, with any non-zero value meaning true. Fields the
     * parcel does not carry keep the defaults assigned just above.
     */
    protected PixelItem(Parcel in) {
        fromGallery = false;
        this.percentage = -1.0f;
        this.belongedCategoryAndPixelItemSortOrderHashMap = new HashMap<>();
        this.belongedCollectionAndPixelItemSortOrderHashMap = new HashMap<>();
        tutorialType = 0;

        this.itemId = in.readString();
        this.displayScale = in.readFloat();
        this.coverPath = in.readString();
        this.filePath = in.readString();
        this.expose = in.readByte() != 0;
        this.deleted = in.readByte() != 0;
        this.startAt = in.readLong();
        this.endAt = in.readLong();
        this.modifiedAt = in.readLong();
        this.itemSeq = in.readInt();
        // createTypedArrayList rebuilds the list written by writeTypedList using
        // ItemCategoryInfo.CREATOR, and yields null when a null list was written.
        this.categories = in.createTypedArrayList(ItemCategoryInfo.CREATOR);
        this.my = in.readByte() != 0;
        this.gif = in.readByte() != 0;
        this.thumbnailPath = in.readString();
        this.subscription = in.readByte() != 0;
        this.imported = in.readByte() != 0;
        this.showSaveToastForced = in.readByte() != 0;
        this.newItem = in.readByte() != 0;
        this.showResetDialogForced = in.readByte() != 0;
        this.challengeElapsedTime = in.readInt();
        this.contentsType = in.readInt();
        this.usedTimestamp = in.readLong();
        this.challengeMissionIndex = in.readInt();
        this.advertisement = in.readByte() != 0;
        this.tag = in.readString();
        this.tutorial = in.readByte() != 0;
        this.tutorialType = in.readInt();
        this.fromGallery = in.readByte() != 0;
        // The percentage read last replaces the -1.0f default set at the top.
        this.percentage = in.readFloat();
    }

    /**
     * Both longer constructors chain here, so the defaults and these four fields are set before
     * their own assignments run.
     */
    public PixelItem(String itemId, float displayScale, boolean isMy, String thumbnailPath) {
        fromGallery = false;
        this.percentage = -1.0f;
        this.belongedCategoryAndPixelItemSortOrderHashMap = new HashMap<>();
        this.belongedCollectionAndPixelItemSortOrderHashMap = new HashMap<>();
        tutorialType = 0;

        this.itemId = itemId;
        this.my = isMy;
        this.displayScale = displayScale;
        this.thumbnailPath = thumbnailPath;
    }

    /**
     * isFree is stored in subscription and isAnimation in gif. The caller's categories list is
     * kept by reference, not copied.
     */
    public PixelItem(String itemId, float displayScale, boolean isMy, String thumbnailPath, String coverPath, String actualFilePath, int itemSeq, List<ItemCategoryInfo> categories, boolean isFree, boolean expose, long usedTimestamp, boolean isAnimation, boolean imported, boolean newItem, long modifiedAt, int contentsType, boolean advertisement, String tag, float percentage, boolean fromGallery, String minVersion, int soundType) {
        this(itemId, displayScale, isMy, thumbnailPath);
        this.coverPath = coverPath;
        this.filePath = actualFilePath;
        this.itemSeq = itemSeq;
        this.categories = categories;
        this.subscription = isFree;
        this.expose = expose;
        this.usedTimestamp = usedTimestamp;
        this.gif = isAnimation;
        this.imported = imported;
        this.newItem = newItem;
        this.modifiedAt = modifiedAt;
        this.contentsType = contentsType;
        this.advertisement = advertisement;
        this.tag = tag;
        this.percentage = percentage;
        this.fromGallery = fromGallery;
        this.minVersion = minVersion;
        this.soundType = soundType;
    }

    /**
     * The fourth argument, named coverPath here, goes into the four-argument constructor's
     * thumbnailPath slot. It therefore ends up in thumbnailPath, and the coverPath field stays
     * null.
     */
    public PixelItem(String itemId, float displayScale, boolean my, String coverPath, boolean subscription, boolean gif, long usedTimestamp, boolean imported, boolean fromGallery) {
        this(itemId, displayScale, my, coverPath);
        this.subscription = subscription;
        this.gif = gif;
        this.usedTimestamp = usedTimestamp;
        this.imported = imported;
        this.fromGallery = fromGallery;
    }

    /**
     * Builds the result through the no-arg constructor and assigns fields one by one. soundType,
     * publishInfo, belongedCollectionId, sortOrderInCollection and payBadgeCanbeSeen are not
     * assigned, so they keep that constructor's defaults, and both sort-order maps start empty. A
     * new field must be added here to carry over into copies.
     */
    public PixelItem copy() {
        PixelItem copiedItem = new PixelItem();
        copiedItem.itemId = this.itemId;
        copiedItem.displayScale = this.displayScale;
        copiedItem.coverPath = this.coverPath;
        copiedItem.filePath = this.filePath;

        copiedItem.expose = this.expose;
        copiedItem.subscription = this.subscription;
        copiedItem.deleted = this.deleted;
        copiedItem.startAt = this.startAt;
        copiedItem.endAt = this.endAt;
        copiedItem.modifiedAt = this.modifiedAt;
        copiedItem.itemSeq = this.itemSeq;

        // Uses a fresh ArrayList, so adding to or removing from the copy's list leaves the
        // original's list unchanged, though both lists share the same element objects. A null or
        // empty source gives an empty list, never null: an original whose categories is null
        // yields a copy with zero categories.
        copiedItem.categories = new ArrayList<>();
        copiedItem.categories.addAll(ListUtils.isEmpty(this.categories) ? new ArrayList<>() : this.categories);

        copiedItem.gif = this.gif;
        copiedItem.newItem = this.newItem;
        copiedItem.minVersion = this.minVersion;

        // Same fresh-list rule as categories, so products on a copy is never null.
        copiedItem.products = new ArrayList<>();
        copiedItem.products.addAll(ListUtils.isEmpty(this.products) ? new ArrayList<>() : this.products);

        copiedItem.contentsType = this.contentsType;
        copiedItem.advertisement = this.advertisement;
        copiedItem.my = this.my;
        copiedItem.thumbnailPath = this.thumbnailPath;

        copiedItem.imported = this.imported;
        copiedItem.belongedCategoryId = this.belongedCategoryId;
        copiedItem.sortOrderInCategory = this.sortOrderInCategory;
        copiedItem.usedTimestamp = this.usedTimestamp;
        copiedItem.editMode = this.editMode;
        copiedItem.selected = this.selected;
        copiedItem.showSaveToastForced = this.showSaveToastForced;
        copiedItem.highlight = this.highlight;
        copiedItem.showResetDialogForced = this.showResetDialogForced;
        copiedItem.challengeElapsedTime = this.challengeElapsedTime;
        copiedItem.challengeMissionIndex = this.challengeMissionIndex;
        copiedItem.percentage = this.percentage;
        copiedItem.subscribeUserState = this.subscribeUserState;
        copiedItem.tutorial = this.tutorial;
        copiedItem.tutorialType = this.tutorialType;

        // Same fresh-list rule again, so collectionInfos on a copy is never null.
        copiedItem.collectionInfos = new ArrayList<>();
        copiedItem.collectionInfos.addAll(ListUtils.isEmpty(this.collectionInfos) ? new ArrayList<>() : this.collectionInfos);
        copiedItem.tag = this.tag;
        copiedItem.fromGallery = this.fromGallery;

        return copiedItem;
    }

    /**
     * The write order is a contract with the Parcel constructor, which must read the same types in
     * the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemId);
        dest.writeFloat(displayScale);
        dest.writeString(coverPath);
        dest.writeString(filePath);
        dest.writeByte((byte) (expose ? 1 : 0));
        dest.writeByte((byte) (deleted ? 1 : 0));

        dest.writeLong(startAt);
        dest.writeLong(endAt);
        dest.writeLong(modifiedAt);

        dest.writeInt(itemSeq);
        dest.writeTypedList(categories);

        dest.writeByte((byte) (my ? 1 : 0));
        dest.writeByte((byte) (gif ? 1 : 0));
        dest.writeString(thumbnailPath);
        dest.writeByte((byte) (subscription ? 1 : 0));
        dest.writeByte((byte) (imported ? 1 : 0));
        dest.writeByte((byte) (showSaveToastForced ? 1 : 0));
        dest.writeByte((byte) (newItem ? 1 : 0));
        dest.writeByte((byte) (showResetDialogForced ? 1 : 0));
        dest.writeInt(challengeElapsedTime);
        dest.writeInt(contentsType);
        dest.writeLong(usedTimestamp);
        dest.writeInt(challengeMissionIndex);
        dest.writeByte((byte) (advertisement ? 1 : 0));
        // A null tag is written as an empty string, so after a round trip the tag is "" rather
        // than null.
        dest.writeString(tag == null ? "" : tag);
        dest.writeByte((byte) (tutorial ? 1 : 0));
        dest.writeInt(tutorialType);
        dest.writeByte((byte) (isFromGallery() ? 1 : 0));
        // Written last to match the final read in the Parcel constructor.
        dest.writeFloat(percentage);
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field Android looks up to rebuild items. createFromParcel delegates to
     * the Parcel constructor, and newArray sizes arrays for typed-array reads.
     */
    public static final Parcelable.Creator<PixelItem> CREATOR = new Parcelable.Creator<PixelItem>() {
        @Override
        public PixelItem createFromParcel(Parcel source) {
            return new PixelItem(source);
        }

        @Override
        public PixelItem[] newArray(int size) {
            return new PixelItem[size];
        }
    };

    /**
     * Returns copy() instead of calling Object.clone, so the class needs no Cloneable and the
     * result follows copy's rules, including fresh lists and empty sort-order maps.
     */
    @Override
    public Object clone() {
        return this.copy();
    }

    @Override
    public String toString() {
        return "PixelItem(itemId=" + this.getItemId() + ", displayScale=" + this.getDisplayScale() + ", coverPath=" + this.getCoverPath() + ", filePath=" + this.getFilePath() + ", expose=" + this.isExpose() + ", subscription=" + this.isSubscription() + ", deleted=" + this.isDeleted() + ", startAt=" + this.getStartAt() + ", endAt=" + this.getEndAt() + ", modifiedAt=" + this.getModifiedAt() + ", itemSeq=" + this.getItemSeq() + ", categories=" + this.getCategories() + ", gif=" + this.isGif() + ", newItem=" + this.isNewItem() + ", minVersion=" + this.getMinVersion() + ", products=" + this.getProducts() + ", contentsType=" + this.getContentsType() + ", advertisement=" + this.isAdvertisement() + ", collectionInfos=" + this.getCollectionInfos() + ", tag=" + this.getTag() + ", fromGallery=" + this.isFromGallery() + ", soundType=" + this.getSoundType() + ", percentage=" + this.getPercentage() + ", isMy=" + this.isMy() + ", thumbnailPath=" + this.getThumbnailPath() + ", imported=" + this.isImported() + ", belongedCategoryAndPixelItemSortOrderHashMap=" + this.getBelongedCategoryAndPixelItemSortOrderHashMap() + ", belongedCollectionAndPixelItemSortOrderHashMap=" + this.getBelongedCollectionAndPixelItemSortOrderHashMap() + ", belongedCategoryId=" + this.getBelongedCategoryId() + ", sortOrderInCategory=" + this.getSortOrderInCategory() + ", belongedCollectionId=" + this.getBelongedCollectionId() + ", sortOrderInCollection=" + this.getSortOrderInCollection() + ", usedTimestamp=" + this.getUsedTimestamp() + ", isEditMode=" + this.isEditMode() + ", isSelected=" + this.isSelected() + ", showSaveToastForced=" + this.isShowSaveToastForced() + ", highlight=" + this.isHighlight() + ", showResetDialogForced=" + this.isShowResetDialogForced() + ", challengeElapsedTime=" + this.getChallengeElapsedTime() + ", challengeMissionIndex=" + this.getChallengeMissionIndex() + ", subscribeUserState=" + this.isSubscribeUserState() + ", isTutorial=" + this.isTutorial() + ", tutorialType=" + this.getTutorialType() + ", publishInfo=" + this.getPublishInfo() + ", payBadgeCanbeSeen=" + this.isPayBadgeCanbeSeen() + ")";
    }

    /**
     * Two items count as equal when every listed scalar matches and the four strings match under
     * CharSequenceUtils.contentEquals. Lists, paths, gif, fromGallery, selection state and the
     * sort-order maps are not compared, so items differing only there count as equal. Floats are
     * compared with ==, so a displayScale of 1.0f and one of 1.0000001f count as different.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        PixelItem item = (PixelItem) obj;
        return getItemSeq() == item.getItemSeq() &&
                getDisplayScale() == item.getDisplayScale() &&
                getEndAt() == item.getEndAt() &&
                getModifiedAt() == item.getModifiedAt() &&
                getStartAt() == item.getStartAt() &&
                getUsedTimestamp() == item.getUsedTimestamp() &&
                isDeleted() == item.isDeleted() &&
                isExpose() == item.isExpose() &&
                isMy() == item.isMy() &&
                isSubscription() == item.isSubscription() &&
                isSubscribeUserState() == item.isSubscribeUserState() &&
                isAdvertisement() == item.isAdvertisement() &&
                isNewItem() == item.isNewItem() &&
                CharSequenceUtils.contentEquals(getBelongedCategoryId(), item.getBelongedCategoryId()) &&
                getSortOrderInCategory() == item.getSortOrderInCategory() &&
                CharSequenceUtils.contentEquals(getMinVersion(), item.getMinVersion()) &&
                CharSequenceUtils.contentEquals(getItemId(), item.getItemId()) &&
                CharSequenceUtils.contentEquals(tag, item.getTag()) &&
                getPercentage() == item.getPercentage();
    }

    /**
     * Mixes only itemId, itemSeq and modifiedAt, each of which equals also compares. For example,
     * a null itemId, an itemSeq of 5 and a modifiedAt of 0 give 0, then 31*0+5 = 5, then 31*5+0 =
     * 155.
     */
    @Override
    public int hashCode() {
        int result = itemId != null ? itemId.hashCode() : 0;
        result = 31 * result + itemSeq;
        // Folds the 64-bit value into 32 bits by XORing its high half into its low half. For
        // modifiedAt 4294967296 (1L<<32), the shift gives 1, the XOR gives 4294967297, and the int
        // cast keeps 1.
        result = 31 * result + (int) (modifiedAt ^ (modifiedAt >>> 32));
        return result;
    }

    /**
     * Always 1.0f, whatever the displayScale field holds.
     */
    public float getDefaultDisplayScale() {
        return 1.0f;
    }

    public void setDisplayScale(float displayScale) {
        this.displayScale = displayScale;
    }

    public void setItemSeq(int itemSeq) {
        this.itemSeq = itemSeq;
    }

    public void setStartAt(long startAt) {
        this.startAt = startAt;
    }

    public void setPublishInfo(PublishInfo publishInfo) {
        this.publishInfo = publishInfo;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setExpose(boolean expose) {
        this.expose = expose;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    public void setContentsType(int contentsType) {
        this.contentsType = contentsType;
    }

    public void setEndAt(long endAt) {
        this.endAt = endAt;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setSubscription(boolean subscription) {
        this.subscription = subscription;
    }

    public void setSortOrderInCategory(int sortOrderInCategory) {
        this.sortOrderInCategory = sortOrderInCategory;
    }

    public void setModifiedAt(long modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setChallengeElapsedTime(int challengeElapsedTime) {
        this.challengeElapsedTime = challengeElapsedTime;
    }

    public void setUsedTimestamp(long usedTimestamp) {
        this.usedTimestamp = usedTimestamp;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setGif(boolean gif) {
        this.gif = gif;
    }

    public void setChallengeMissionIndex(int challengeMissionIndex) {
        this.challengeMissionIndex = challengeMissionIndex;
    }

    public void setBelongedCategoryId(String belongedCategoryId) {
        this.belongedCategoryId = belongedCategoryId;
    }

    public void setNewItem(boolean newItem) {
        this.newItem = newItem;
    }

    public void setTutorialType(int tutorialType) {
        this.tutorialType = tutorialType;
    }

    public void setAdvertisement(boolean advertisement) {
        this.advertisement = advertisement;
    }

    public void setFromGallery(boolean fromGallery) {
        this.fromGallery = fromGallery;
    }

    public void setMy(boolean my) {
        this.my = my;
    }

    public void setImported(boolean imported) {
        this.imported = imported;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setShowSaveToastForced(boolean showSaveToastForced) {
        this.showSaveToastForced = showSaveToastForced;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public void setShowResetDialogForced(boolean showResetDialogForced) {
        this.showResetDialogForced = showResetDialogForced;
    }

    public void setSubscribeUserState(boolean subscribeUserState) {
        this.subscribeUserState = subscribeUserState;
    }

    public void setTutorial(boolean tutorial) {
        this.tutorial = tutorial;
    }

    public String getItemId() {
        return this.itemId;
    }

    public float getDisplayScale() {
        return this.displayScale;
    }

    public String getCoverPath() {
        return this.coverPath;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public boolean isExpose() {
        return this.expose;
    }

    public boolean isSubscription() {
        return this.subscription;
    }

    public boolean isDeleted() {
        return this.deleted;
    }

    public long getStartAt() {
        return this.startAt;
    }

    public long getEndAt() {
        return this.endAt;
    }

    public long getModifiedAt() {
        return this.modifiedAt;
    }

    public int getItemSeq() {
        return this.itemSeq;
    }

    public List<ItemCategoryInfo> getCategories() {
        return this.categories;
    }

    public boolean isGif() {
        return this.gif;
    }

    public boolean isNewItem() {
        return this.newItem;
    }

    public String getMinVersion() {
        return this.minVersion;
    }

    /**
     * Returns the stored list itself. No constructor sets it, so it stays null until Gson or copy
     * fills it.
     */
    public List<ItemProductInfo> getProducts() {
        return this.products;
    }

    public int getContentsType() {
        return this.contentsType;
    }

    public boolean isAdvertisement() {
		return this.advertisement;
	}

	/**
	 * Same as products: the stored list is returned directly, and it is null on constructor-built
	 * items until filled.
	 */
	public List<ItemCollectionInfo> getCollectionInfos() {
		return collectionInfos;
	}

	public String getTag() {
		return this.tag;
	}

    public boolean isFromGallery() {
        return this.fromGallery;
    }

	public int getSoundType() {
		return soundType;
	}

	public float getPercentage() {
		return percentage;
	}

    public boolean isMy() {
        return this.my;
    }

    public String getThumbnailPath() {
        return this.thumbnailPath;
    }

    public boolean isImported() {
        return this.imported;
    }

    /**
     * Returns the live map, not a copy, so entries a caller puts in stay on this item; the
     * collection map below behaves the same way.
     */
    public HashMap<String, Integer> getBelongedCategoryAndPixelItemSortOrderHashMap() {
        return this.belongedCategoryAndPixelItemSortOrderHashMap;
    }

    public HashMap<String, Long> getBelongedCollectionAndPixelItemSortOrderHashMap() {
        return this.belongedCollectionAndPixelItemSortOrderHashMap;
    }

    public String getBelongedCategoryId() {
        return this.belongedCategoryId;
    }

    public int getSortOrderInCategory() {
        return this.sortOrderInCategory;
    }

    public String getBelongedCollectionId() {
        return this.belongedCollectionId;
    }

    public long getSortOrderInCollection() {
        return this.sortOrderInCollection;
    }

    public long getUsedTimestamp() {
        return this.usedTimestamp;
    }

    public boolean isEditMode() {
        return this.editMode;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public boolean isShowSaveToastForced() {
        return this.showSaveToastForced;
    }

    public boolean isHighlight() {
        return this.highlight;
    }

    public boolean isShowResetDialogForced() {
        return this.showResetDialogForced;
    }

    public int getChallengeElapsedTime() {
        return this.challengeElapsedTime;
    }

    public int getChallengeMissionIndex() {
        return this.challengeMissionIndex;
    }

    public boolean isSubscribeUserState() {
        return this.subscribeUserState;
    }

    public boolean isTutorial() {
        return this.tutorial;
    }

    public int getTutorialType() {
        return this.tutorialType;
    }

    public PublishInfo getPublishInfo() {
        return this.publishInfo;
    }

    public boolean isPayBadgeCanbeSeen() {
        return this.payBadgeCanbeSeen;
    }
}
