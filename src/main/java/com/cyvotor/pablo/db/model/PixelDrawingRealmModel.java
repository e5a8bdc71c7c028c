/*
 * Stores the saved state of one pixel drawing as a Realm object keyed by coloringId. It holds the
 * list of per-pixel PixelDrawingItemRealmModel rows plus counters, elapsed time, a backup flag and
 * a last index. mapToModel copies only the scalar fields into a new PixelDrawingItem. The pixel
 * list stays on the Realm side and has to be read through getItemModel.
 */
package com.cyvotor.pablo.db.model;

import com.cyvotor.pablo.model.PixelDrawingItem;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PixelDrawingRealmModel extends RealmObject implements Mapper<PixelDrawingItem> {
    @PrimaryKey
    private String coloringId;
    /**
     * One-to-many link to the pixel rows; a RealmList keeps its elements in insertion order.
     */
    private RealmList<PixelDrawingItemRealmModel> itemModel;
    private int missCount;
    private long elapseTime;
    private int numOfPixel;
    private int numOfCurrentPixel;
    private boolean needBackup;
    private int lastIndex;

    public void setColoringId(String coloringId) {
        this.coloringId = coloringId;
    }

    public void setElapseTime(long elapseTime) {
        this.elapseTime = elapseTime;
    }

    public void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }

    public void setMissCount(int missCount) {
        this.missCount = missCount;
    }

    public void setNeedBackup(boolean needBackup) {
        this.needBackup = needBackup;
    }

    public void setNumOfCurrentPixel(int numOfCurrentPixel) {
        this.numOfCurrentPixel = numOfCurrentPixel;
    }

    public void setNumOfPixel(int numOfPixel) {
        this.numOfPixel = numOfPixel;
    }

    /**
     * Starts with an empty list, so getItemModel on a freshly built object returns a list that can
     * be appended to rather than null. setItemModel can still replace it, including with null.
     */
    public PixelDrawingRealmModel() {
        itemModel = new RealmList<>();
    }

    public String getColoringId() {
        return coloringId;
    }

    public void setItemModel(RealmList<PixelDrawingItemRealmModel> itemModel) {
        this.itemModel = itemModel;
    }

    public RealmList<PixelDrawingItemRealmModel> getItemModel() {
        return itemModel;
    }

    public int getMissCount() {
        return missCount;
    }

    public long getElapseTime() {
        return elapseTime;
    }

    public int getNumOfPixel() {
        return numOfPixel;
    }

    public int getNumOfCurrentPixel() {
        return numOfCurrentPixel;
    }

    public boolean isNeedBackup() {
        return needBackup;
    }

    public int getLastIndex() {
        return lastIndex;
    }

    @Override
    public PixelDrawingItem mapToModel() {
        PixelDrawingItem pixelDrawingItem = new PixelDrawingItem();
        pixelDrawingItem.setDrawingModelId(this.getColoringId());
        pixelDrawingItem.setElapseTime(this.getElapseTime());
        pixelDrawingItem.setMissCount(this.getMissCount());
        pixelDrawingItem.setNumOfPixels(this.getNumOfPixel());
        pixelDrawingItem.setNumOfCurrentPixels(this.getNumOfCurrentPixel());
        pixelDrawingItem.setNeedBackup(this.isNeedBackup());
        pixelDrawingItem.setLastIndex(this.getLastIndex());
        return pixelDrawingItem;
    }
}
