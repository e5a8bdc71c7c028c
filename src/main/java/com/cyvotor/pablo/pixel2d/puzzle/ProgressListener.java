package com.cyvotor.pablo.pixel2d.puzzle;

import com.cyvotor.pablo.model.IntValueHolder;

/**
 * Receives progress events from a {@link PuzzleState} when a grid is applied,
 * all cells of a color are filled or undone, or the puzzle is solved.
 */
public interface ProgressListener {
    void onComplete();

    void onGridApplied();

    /**
     * Both arguments carry colors from pixels.getColor, not indices.
     */
    void onCellCompleted(IntValueHolder currentIndex, IntValueHolder nextIndex);

    void onCellUndone(IntValueHolder prevIndex);
}
