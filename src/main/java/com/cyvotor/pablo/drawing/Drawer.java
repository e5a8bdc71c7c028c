package com.cyvotor.pablo.drawing;

import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base for drawers that turn pixel slots in the shared DrawState into drawing commands. The
 * drawers shown mark each slot drawn, so a drawer that runs later skips pixels an earlier one
 * already claimed.
 */
public abstract class Drawer {

    /**
     * Get image size for given image path.
     *
     * @param imgPath image path
     * @return image size
     */
    public static PixelIndex.Size getPixelSize(String imgPath) {
        // inJustDecodeBounds reads only the image bounds and allocates no bitmap. If the file
        // cannot be decoded, outWidth and outHeight are -1.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        Log.d("tttest", "AutoDrawer, getPixelSize: w " + options.outWidth + " h " + options.outHeight);
        return new PixelIndex.Size(options.outWidth, options.outHeight);
    }


    protected DrawState state;
    protected FillOptions options;

    public Drawer(DrawState state, FillOptions options) {
        this.state = state;
        // A null argument falls back to all builder defaults, so subclasses never see null
        // options.
        this.options = options == null ? FillOptions.builder().build() : options;
    }

    /**
     * Draw pixels within given region.
     */
    public abstract void draw();

    /**
     * Get draw shape region indices.
     *
     * @return region indices
     */
    protected abstract List<Integer> regionIndices();

    /**
     * Fill the shape area.
     *
     * @param area area rect
     * @param center center point
     * @return shape indices
     */
    protected abstract List<Integer> shapeIndices(Rect area, Point center);

    /**
     * Get all pixel indices for rect related map.
     *
     * @param map rect related map
     * @param state  state
     *
     * @return all indices
     */
    protected static List<Integer> orderedIndices(
            Map<Integer, Set<Integer>> map,
            DrawState state,
            boolean vertical) {
        List<Integer> indices = new ArrayList<>();

        // Sort the y /x.
        List<Integer> ypoints = new ArrayList<>();
        ypoints.addAll(map.keySet());
        // Sorts keys ascending, so lines come out top to bottom, or left to right when vertical.
        Collections.sort(ypoints, new Comparator<Integer>() {
            @Override
            public int compare(Integer lhs, Integer rhs) {
                if (lhs < rhs) {
                    return -1;
                } else if (lhs > rhs) {
                    return 1;
                }
                return 0;
            }
        });

        // Get indices from smaller x /y.
        for (Integer y : ypoints) {
            // Only the smallest and largest member of each set matter. The line runs from xMin up
            // to but excluding xMax, so {3, 7} yields 3, 4, 5 and 6.
            Set<Integer> xPoints = map.get(y);
            int xMin = minIndex(xPoints);
            int xMax = maxIndex(xPoints);
            for (int x = xMin; x < xMax; ++x) {
                int index = 0;
                // With vertical the key is a column and the set holds rows, so the point is built
                // as (key, value).
                if(vertical)
                     index = PixelIndex.toIndex(new Point(y, x), state.getPixelSize());
                else
                   index = PixelIndex.toIndex(new Point(x, y), state.getPixelSize());
                indices.add(index);
            }
        }

        return indices;
    }

    protected static Rect toRect(PixelIndex.Size size) {
        return new Rect(0, 0, size.width, size.height);
    }

    /**
     * Returns Integer.MAX_VALUE for an empty set. maxIndex returns Integer.MIN_VALUE in the same
     * case.
     */
    public static int minIndex(Set<Integer> numbers) {
        int minNumber = Integer.MAX_VALUE;

        for (int number : numbers) {
            if (number < minNumber) {
                minNumber = number;
            }
        }

        return minNumber;
    }

    public static int maxIndex(Set<Integer> numbers) {
        int maxNumber = Integer.MIN_VALUE;

        for (int number : numbers) {
            if (number > maxNumber) {
                maxNumber = number;
            }
        }

        return maxNumber;
    }

    /**
     * Bounds x to the inclusive range [min, max]. If min > max, the result is min.
     */
    public static int clamp(int x, int min, int max) {
        return Math.max(min, Math.min(x, max));
    }
}
