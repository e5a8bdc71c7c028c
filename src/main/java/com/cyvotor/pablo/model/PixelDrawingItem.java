/*
 * Holds the state of one drawing session as plain mutable fields: an id string, a list of
 * PixelDrawingItemRealmModel records, an elapsed time, a miss counter, a total and a current pixel
 * count, a backup flag and a last index. Each setter stores its argument as given, and each getter
 * returns the stored value. Nothing is checked or derived, so callers must keep the two pixel
 * counts and the last index consistent with each other.
 */
package com.cyvotor.pablo.model;

import android.support.annotation.Keep;

import com.cyvotor.pablo.db.model.PixelDrawingItemRealmModel;

import java.util.List;

/**
 * Keep stops code shrinking from stripping or renaming this class and its members.
 */
@Keep
public class PixelDrawingItem {
    private String drawingModelId;
    /**
     * Protected rather than private, so subclasses can reach the list directly. setItemModels
     * stores the caller's list itself and getItemModels hands the same reference back, so a change
     * made through either side is seen by both.
     */
    protected List<PixelDrawingItemRealmModel> itemModels;
    /**
     * The numeric fields and the flag start at zero or false until a setter runs.
     */
    private long elapseTime = 0;
    private int missCount = 0;
    private int numOfPixels = 0;
    private int numOfCurrentPixels = 0;
    private boolean needBackup = false;
    private int lastIndex = 0;

    public void setDrawingModelId(String drawingModelId) {
        this.drawingModelId = drawingModelId;
    }

    public void setElapseTime(long elapseTime) {
        this.elapseTime = elapseTime;
    }

    public void setItemModels(List<PixelDrawingItemRealmModel> list) {
        this.itemModels = list;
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

    public void setNumOfCurrentPixels(int finishPixels) {
        this.numOfCurrentPixels = finishPixels;
    }

    public void setNumOfPixels(int numOfPixels) {
        this.numOfPixels = numOfPixels;
    }

    @Override
    public String toString() {
        return "PixelDrawingItem(drawingModelId=" + getDrawingModelId() + ", itemModels=" + getItemModels() + ", elapseTime=" + getElapseTime() + ", missCount=" + getMissCount() + ", numOfPixels=" + getNumOfPixels() + ", numOfCurrentPixels=" + getNumOfCurrentPixels() + ", needBackup=" + isNeedBackup() + ", lastIndex=" + getLastIndex() + ")";
    }

    public String getDrawingModelId() {
        return this.drawingModelId;
    }

    public List<PixelDrawingItemRealmModel> getItemModels() {
        return this.itemModels;
    }

    public long getElapseTime() {
        return this.elapseTime;
    }

    public int getMissCount() {
        return this.missCount;
    }

    public int getNumOfPixels() {
        return this.numOfPixels;
    }

    public int getNumOfCurrentPixels() {
        return this.numOfCurrentPixels;
    }

    public boolean isNeedBackup() {
        return this.needBackup;
    }

    public int getLastIndex() {
        return this.lastIndex;
    }
}
