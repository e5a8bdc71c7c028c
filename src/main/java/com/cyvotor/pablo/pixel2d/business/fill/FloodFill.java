package com.cyvotor.pablo.pixel2d.business.fill;

import android.graphics.Point;

import com.cyvotor.pablo.pixel2d.business.FloodQueue;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;

import java.util.concurrent.Callable;

/**
 * Breadth-first search from the touched cell for the nearest other cell that differs from the
 * original grid and matches the color. It returns (-1,-1) when none exists. Searches run one at a
 * time.
 */
public class FloodFill {

    private int seedY;
    private int seedX;
    public boolean enabled = false;
    protected PixelImage bitmapData;
    protected int[][] colors;
    private int[][] originalGrid;
    private FloodQueue queue;

    public FloodFill(PixelImage pixelBitmapData) {
        if(pixelBitmapData == null) {throw new NullPointerException("pixelBitmapData");}
        bitmapData = pixelBitmapData;
        // Same grid object for the life of this fill, read as it stands at each search.
        colors = bitmapData.getPixelColorIndices();
    }

    public io.reactivex.Maybe<Point> fillAsync(final int x, final int y, final int newColorIndex, final int[][] grid) {
        // Stored per search under the lock, so each search uses the grid passed with its own call.
        return io.reactivex.Maybe.fromCallable(new Callable() {
            @Override
            public Object call() {
                synchronized (FloodFill.this) {
                    originalGrid = grid;
                    return computeSeedPoint();
                }
            }

            public Point computeSeedPoint() {
                return findFillTarget(x, y, newColorIndex);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    private Point findFillTarget(int cellX, int cellY, int newColorIndex) {
        seedX = cellX;
        seedY = cellY;
        // a search is already running
        if (queue != null) {return new Point(-1,-1);}
        queue = new FloodQueue(originalGrid.length);
        queue.enqueue(cellX, cellY);
        while (queue.queue.size() > 0) {
            Point next = queue.queue.poll();
            // Out-of-range points are dropped before any grid access.
            if (next != null && queue.isInBounds(next.x, next.y)) {
                if (!isSeed(next.x, next.y) && !isChanged(next.x, next.y) && matchesColor(next.x, next.y, newColorIndex)) {
                    // Cleared before returning so the next search is not rejected as already
                    // running.
                    queue = null;
                    return next;
                }
                queue.enqueue(next.x - 1, next.y);
                queue.enqueue(next.x + 1, next.y);
                queue.enqueue(next.x, next.y - 1);
                queue.enqueue(next.x, next.y + 1);
            }
        }
        queue = null;
        return new Point(-1,-1);
    }

    /**
     * The touched cell itself is never returned.
     */
    private boolean isSeed(int x, int y) {
        return seedX == x && seedY == y;
    }

    protected boolean matchesColor(int x, int y, int newColorIndex) {
        return colors[x][y] == newColorIndex;
    }

    /**
     * True when the cell still holds its original value; the search skips such cells.
     */
    private boolean isChanged(int x, int y) {
        return originalGrid[x][y] == colors[x][y];
    }
}
