/*
 * Counts the pixels of a saved image. It decodes the PNG at full size, lets the native grid maker
 * group points by colour into a ColorData, and sums the sizes of the groups. The two methods
 * differ only in which file they read. A missing file or a failed decode gives 0.
 */
package com.cyvotor.pablo.pixel2d;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.cyvotor.pablo.util.FileUtil;
import com.cyvotor.pablo.util.FileUtils;
import com.cyvotor.pablo.util.ImageUtils;
import com.cyvotor.pablo.pixel2d.bitmap_operations.JniGridMaker;
import com.cyvotor.pablo.pixel2d.nativeData.ColorData;

import java.util.List;

public class PixelCounter {
    public static int countOriginPixels(String folder) {
        String filePath = FileUtil.getItemFilePath(folder, "origin", ".png");
        if (FileUtils.existsSafe(filePath)) {
            Bitmap map = ImageUtils.decodeUnscaled(filePath);
            if (map == null) {
                return 0;
            }
            ColorData colorData = new ColorData();
            JniGridMaker.calculateColors(map, colorData);
            int count = 0;
            // The count is the total number of points the native pass put into the colour map;
            // null lists add nothing.
            for (List<Point> points : colorData.getColorMap().values()) {
                if (points != null) {
                    count += points.size();
                }
            }
            // The bitmap is recycled once the colour map has been built, because only the point
            // lists are needed for the count.
            map.recycle();
            return count;
        } else {
            return 0;
        }
    }

    public static int countColoringPixels(String folder) {
        // Reads the coloring image from the "0" subfolder of the item folder instead of the origin
        // image.
        String filePath = FileUtil.getItemFilePath(folder + "/0", "coloring", ".png");
        if (FileUtils.existsSafe(filePath)) {
            Bitmap map = ImageUtils.decodeUnscaled(filePath);
            if (map == null) {
                return 0;
            }
            ColorData colorData = new ColorData();
            JniGridMaker.calculateColors(map, colorData);
            int count = 0;
            for (List<Point> points : colorData.getColorMap().values()) {
                if (points != null) {
                    count += points.size();
                }
            }
            map.recycle();
            return count;
        } else {
            return 0;
        }
    }
}
