/*
 * Contract for progress trackers: initialize with an image and a listener, feed in saved grids or
 * single cell edits, then query counts, progress and the next incomplete index.
 */
package com.cyvotor.pablo.pixel2d.puzzle;

import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;

public interface PuzzleState {
    void reset();

    void setOrderIndex(int orderIndex);

    void setCell(int x, int y, int index);

    void initialize(PixelImage pixels, ProgressListener listener);

    void applyGrid(int[][] image);

    int getFilledCount();

    boolean isIncomplete(int position);

    float getProgress();

    int resolveIndex(int position);

    int getMoves();

    int getTotal();
}
