/*
 * Static entry point that returns a PixelItemDiffCallback over the two given lists for DiffUtil.
 */
package com.cyvotor.pablo.model;

import java.util.List;

public class PixelItemDiffUtils {

    public static android.support.v7.util.DiffUtil.Callback createDiffCallback(List<PixelItem> oldItems, List<PixelItem> newItems) {
        return new PixelItemDiffCallback(oldItems, newItems);
    }

}
