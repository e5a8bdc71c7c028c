/*
 * Builds a per-cell grid of palette ranks from a bitmap. The constructor sizes the grid to the
 * image's original width and height. loadFromBitmap has native code group the bitmap's pixels by
 * colour into a ColorData, folds the mismatched colours into their closest palette colour, and
 * then writes each point's rank into the grid, indexed [x][y]. The same grid object is reused
 * across loads, so a cell that no colour covers keeps its old value.
 */
package com.cyvotor.pablo.pixel2d.business;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Log;
import android.util.Pair;

import com.cyvotor.pablo.pixel2d.bitmap_operations.JniGridMaker;
import com.cyvotor.pablo.pixel2d.nativeData.ColorData;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;
import com.cyvotor.pablo.util.ColorMatcher;
import com.cyvotor.pablo.util.ListUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ColorMapHolder {
    public int[][] colorGrid;
    private PixelImage pixelData;
    public ColorData getColorData() {
        return colorData;
    }
    private ColorData colorData;

    public ColorMapHolder(PixelImage pixelData) {
        this.pixelData = pixelData;
        int[] size = {pixelData.getOriginalSize().x, pixelData.getOriginalSize().y};
        // Array.newInstance with {width, height} gives width rows of height zeros, so every cell
        // reads 0 until a load writes it.
        this.colorGrid = (int[][]) Array.newInstance(Integer.TYPE, size);
    }

    public int[][] loadFromBitmap(Bitmap bitmap) {
        // A null bitmap leaves the grid as it was and keeps the previous colour data.
        if(bitmap == null) return this.colorGrid;
        this.colorData = new ColorData();
        JniGridMaker.calculateColors(bitmap, colorData);
        mergeErrorColors();
        for (int color : colorData.getColorMap().keySet()) {
            for (Point p : colorData.getColorMap().get(color)) {
                this.colorGrid[p.x][p.y] = pixelData.getRankOf(color);
            }
        }
        // The bitmap is recycled here, so callers must not draw or read it after passing it in.
        bitmap.recycle();
        return this.colorGrid;
    }

    private void mergeErrorColors() {
        Map<Integer, List<Point>> colorMap;
        long start = System.currentTimeMillis();
        List<Integer> mapColors = new ArrayList<>();
        mapColors.addAll(this.colorData.getColorMap().keySet());

        List<Integer> actualColors = new ArrayList<>();
        actualColors.addAll(this.pixelData.getColorPoints().keySet());

        // The colours that ColorMatcher.difference finds between the palette's colours and the
        // bitmap's colours are paired with their closest palette colour. When difference returns
        // null or no pairs come back, the map is left as it is and only the timing is logged.
        List<Integer> errorColors = ColorMatcher.difference(actualColors, mapColors);
        if (errorColors != null) {
            List<Pair<Integer, Integer>> replaceColors = ColorMatcher.pairClosestColors(actualColors, errorColors);
            if (ListUtils.isNotEmpty(replaceColors)) {
                colorMap = this.colorData.getColorMap();
                // Each pair moves the first colour's points under the second colour. For example,
                // a pair (A, B) where A has 3 points and B has 5 leaves B with 8 points and
                // removes A.
                for (Pair<Integer, Integer> pairs : replaceColors) {
                    List<Point> errorPoints = colorMap.get(pairs.first);
                    List<Point> originPoints = colorMap.get(pairs.second);
                    List<Point> replacePoints = new ArrayList<>();
                    if (errorPoints != null) {
                        replacePoints.addAll(errorPoints);
                    }
                    if (originPoints != null) {
                        replacePoints.addAll(originPoints);
                    }
                    colorMap.put(pairs.second, replacePoints);
                    colorMap.remove(pairs.first);
                }
            }
        }
        Log.d(PaintController.class.getSimpleName(), "errorToOrigin errorColors " + (errorColors == null ? "null" : Integer.valueOf(errorColors.size())) + " latency " + (System.currentTimeMillis() - start) + "ms");
    }

    public boolean hasColorMap() {
        // True only after a load has produced at least one colour.
        return getColorData() != null && getColorData().getColorMap().size() >= 1;
    }
}
