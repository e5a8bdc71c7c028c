/*
 * Converts between (x, y) points and row-major indices. With width 10, point (3,2) gives
 * 2*10+3=23, and 23 gives back (23%10, 23/10) = (3,2).
 */
package com.cyvotor.pablo.drawing;

import android.graphics.Point;

public class PixelIndex {

    public static class Size {
        public final int width;
        public final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static int toIndex(Point pixel, Size imgSize) {
        return pixel.y * imgSize.width + pixel.x;
    }

    public static Point toPoint(int index, Size imgSize) {
        int y = index / imgSize.width;
        int x = index % imgSize.width;
        return new Point(x, y);
    }

}
