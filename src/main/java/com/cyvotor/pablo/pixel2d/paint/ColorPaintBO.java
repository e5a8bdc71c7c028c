/*
 * Shared board state for every paint tool. colorGrid holds the colour index the player has put in
 * each cell, indexed [x][y], and is compared with the expected index from PixelImage. changes,
 * storage and the PuzzleSession tracker record each paint. The constructor starts the tracker but
 * leaves colorGrid null, so clearAll must run before any method or strategy that reads or writes
 * the grid.
 */
package com.cyvotor.pablo.pixel2d.paint;

import android.graphics.Point;

import com.cyvotor.pablo.pixel2d.business.DrawingItemList;
import com.cyvotor.pablo.pixel2d.business.PixelItemHistory;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;
import com.cyvotor.pablo.pixel2d.puzzle.ProgressListener;
import com.cyvotor.pablo.pixel2d.puzzle.PuzzleSession;

import java.lang.reflect.Array;
import java.util.ArrayList;

public class ColorPaintBO {

    public PuzzleSession changeTracker;
    public ArrayList<PixelItemHistory> changes = new ArrayList<>();
    public DrawingItemList storage;
    public PixelImage pixelData;
    public Point cursor = new Point();
    public int colorGrid[][];

    public ColorPaintBO(io.reactivex.disposables.CompositeDisposable disposable, final PixelImage pixelData, final String ID, final ProgressListener callback) {
        changeTracker = new PuzzleSession();
        this.pixelData = pixelData;
        this.storage = new DrawingItemList(ID);
        changeTracker.start(disposable, pixelData, callback);
    }

    public void loadPixelData(final PixelImage pixelData, final ProgressListener callback) {
        changeTracker.startGrid(pixelData, colorGrid, callback);
    }

    /**
     * Coordinates at or past the original size are rejected without touching cursor, while
     * negative ones also move cursor back to (0,0); for a 30x20 image, (30,5) leaves cursor alone
     * and (-1,5) resets it.
     */
    public boolean isInBounds(int x, int y) {
        if (x >= pixelData.getOriginalSize().x || y >= pixelData.getOriginalSize().y)
            return false;

        if (x < 0 || y < 0) {
            cursor.set(0, 0);
            return false;
        }
        return true;
    }

    public boolean isWrong(final int posX, final int posY) {
        return colorGrid[posX][posY] != pixelData.getColorIndexAt(posX, posY);
    }

    public boolean isFilled(final int posX, final int posY) {
        return pixelData.getColorIndexAt(posX, posY) != 0;
    }

    public boolean isMatching(final int posX, final int posY, final int color) {
        return colorGrid[posX][posY] == color;
    }

    public void clearAll() {
        int[] dimensions = {pixelData.getOriginalSize().x, pixelData.getOriginalSize().y};
        // Array.newInstance with {width, height} builds int[width][height] filled with zeros, so
        // every cell starts as index 0 until painted.
        colorGrid = (int[][]) Array.newInstance(int.class, dimensions);
        changes.clear();
        storage.clear();
        changeTracker.reset();
    }

    public int getExpectedColor(int x, int y) {
        return pixelData.getColorIndexAt(x, y);
    }

    public int getChange(final int index) {
        return changeTracker.resolveIndex(index);
    }

    public void recordChange(final int x, final int y, final int newColour) {
        changeTracker.setCell(x, y, newColour);
    }

}
