/*
 * Flat record of one pixel drawing's progress, read and written by Gson. All six fields carry
 * @Expose, and the accessors pass values through unchecked. A field missing from the JSON keeps
 * its Java default: 0 for the counts, 0L for elapsedTime and null for appVersion.
 */
package com.cyvotor.pablo.presentation.backup.data;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class BackupPixelDrawingItem {
    @Expose
    private String appVersion;
    @Expose
    private int colorPixelCount;
    /**
     * Declared long, unlike the int counters, so values above Integer.MAX_VALUE fit.
     */
    @Expose
    private long elapsedTime;
    @Expose
    private int lastIndex;
    @Expose
    private int missCount;
    @Expose
    private int totalPixelCount;

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setColorPixelCount(int colorPixelCount) {
        this.colorPixelCount = colorPixelCount;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }

    public void setMissCount(int missCount) {
        this.missCount = missCount;
    }

    public void setTotalPixelCount(int totalPixelCount) {
        this.totalPixelCount = totalPixelCount;
    }

    public int getMissCount() {
        return missCount;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public int getTotalPixelCount() {
        return totalPixelCount;
    }

    public int getColorPixelCount() {
        return colorPixelCount;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getLastIndex() {
        return lastIndex;
    }
}
