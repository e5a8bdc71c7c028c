/*
 * Shared working data for one drawing build. DrawingBuilder fills it once. Every drawer then reads
 * the image data and size, claims pixels through their slots, and appends commands to the same
 * model list.
 */
package com.cyvotor.pablo.drawing;

import com.cyvotor.pablo.db.model.PixelDrawingItemRealmModel;
import com.cyvotor.pablo.model.PixelDrawingItem;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DrawState {
    private PixelImage pixelData;
    private PixelDrawingItem item;
    private String maskPath;
    /**
     * Maps a row-major pixel index to its slot. Drawers set the slot's drawn flag, so the first
     * drawer to reach a pixel is the only one that emits it.
     */
    private Map<Integer, PixelSlot> pixelStates;
    /**
     * Keyed by color rank; each value lists that color's pixel indices in the point order of the
     * image data.
     */
    private Map<Integer, List<Integer>> indicesByColor;
    /**
     * Starts empty, and getModels returns this list itself, not a copy. Drawers append to it, and
     * DrawingBuilder hands it to the item.
     */
    private List<PixelDrawingItemRealmModel> models = new ArrayList<>();
    /**
     * Its width is the row stride used by every conversion between index and point.
     */
    private PixelIndex.Size pixelSize;
    private LayeredPixels settings;

    public void setPixelSize(PixelIndex.Size pixelSize) {
        this.pixelSize = pixelSize;
    }

    public void setSettings(LayeredPixels settings) {
        this.settings = settings;
    }

    public void setItem(PixelDrawingItem item) {
        this.item = item;
    }

    public void setPixelData(PixelImage pixelData) {
        this.pixelData = pixelData;
    }

    public void setMaskPath(String maskPath) {
        this.maskPath = maskPath;
    }

    public void setPixelStates(Map<Integer, PixelSlot> pixelStates) {
        this.pixelStates = pixelStates;
    }

    public void setIndicesByColor(Map<Integer, List<Integer>> indicesByColor) {
        this.indicesByColor = indicesByColor;
    }

    public PixelImage getPixelData() {
        return pixelData;
    }

    public PixelDrawingItem getItem() {
        return item;
    }

    public Map<Integer, PixelSlot> getPixelStates() {
        return pixelStates;
    }

    public Map<Integer, List<Integer>> getIndicesByColor() {
        return indicesByColor;
    }

    public List<PixelDrawingItemRealmModel> getModels() {
        return models;
    }

    public PixelIndex.Size getPixelSize() {
        return pixelSize;
    }

    public LayeredPixels getSettings() {
        return settings;
    }
}
