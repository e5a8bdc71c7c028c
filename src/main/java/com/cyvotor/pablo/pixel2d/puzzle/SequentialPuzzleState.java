/*
 * Tracks puzzle progress per color index, where a color is done once every image cell of that
 * index holds it. initialize records each color's point count, and applyGrid rebuilds the counters
 * from a saved grid. setCell updates the counters for each user edit and reports completions,
 * undos and the solved state to the listener.
 */
package com.cyvotor.pablo.pixel2d.puzzle;

import com.cyvotor.pablo.model.IntValueHolder;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;

import java.util.HashMap;

public class SequentialPuzzleState implements PuzzleState {

    private static final String TAG = "SequentialPuzzleState";
    private ProgressListener listener;
    private PixelImage pixels;

    private int[][] placed;
    private int[][] filled;
    private int[][] expected;

    private int total = 0;
    private int filledCount = 0;
    public int moves = 0;

    private int completedCount = 0;
    private HashMap<Integer, Boolean> completed = new HashMap<>();
    private boolean inOrder = true;
    private int lastOrdered = 0;

    @Override
    public int getTotal() {
        return total;
    }

    /**
     * Sets up per-kind tracking grids from the source image.
     */
    @Override
    public void initialize(PixelImage pixels, ProgressListener listener) {
        this.listener = listener;
        this.pixels = pixels;

        // There is one row more than the color map size, so counters are indexed by color index;
        // for example, 4 colors give 5 rows, and onComplete fires after 4 completions.
        expected = new int[pixels.getColorMapSize() + 1][1];
        placed = new int[pixels.getColorMapSize() + 1][1];

        filled = new int[pixels.getBitmapWidth()][pixels.getBitmapWidth()];

        for (int i : pixels.getColorPoints().keySet()) {
            // Expected counts are stored at the color's rank, while the placement counters are
            // indexed by the cell's color index.
            expected[pixels.getRankOf(i)][0] = pixels.getPointCount(i);
            total += expected[pixels.getRankOf(i)][0];
        }
    }

    /**
     * Clear all state for a fresh play session
     */
    @Override
    public void reset() {
        for (int i = 0; i < placed.length; i++) {
            placed[i][0] = 0;
            // Entries are set to false rather than removed, so they read as incomplete afterwards.
            if (completed.get(i) != null)
                completed.put(i, false);
            completedCount = 0;
            filled = new int[pixels.getBitmapWidth()][pixels.getBitmapWidth()];
        }
        filledCount = 0;
        moves = 0;
        inOrder = true;
        lastOrdered = 0;
    }

    /**
     * Applies a saved grid to rebuild the internal counters without counting moves.
     */
    @Override
    public void applyGrid(int[][] imageGrid) {
        // Unlike setCell, this counts no moves and skips cells that do not match the image.
        for (int x = 0; x < imageGrid.length; x++) {
            for (int y = 0; y < imageGrid[0].length; y++) {
                int cell = imageGrid[x][y];
                if (cell != 0 && cell == pixels.getColorIndexAt(x, y)) {
                    placed[cell][0]++;
                    filledCount++;
                    if (placed[cell][0] == expected[cell][0]) {
                        completed.put(cell, true);
                        listener.onCellCompleted(
                                new IntValueHolder(pixels.getColorAt(cell)),
                                new IntValueHolder(pixels.getColorAt(findNextIncomplete(cell, true)))
                        );
                        completedCount++;
                        if (completedCount == placed.length - 1)
                            listener.onComplete();
                    }
                    filled[x][y] = cell;
                }
            }
        }
        listener.onGridApplied();
    }

    /**
     * Indices run from 1 to getSortedColorCount() - 1. With force, the lowest incomplete index is
     * returned. Otherwise the candidate is cx + 1, wrapping to 1; if the candidate is completed,
     * the search scans from cx upward and then from 1 to cx - 1. For example, a count of 5 with cx
     * 4 gives candidate 1, and with 1, 2 and 4 completed the search returns 3.
     */
    public int findNextIncomplete(int cx, boolean force) {
        if (force) {
            for (int i = 1; i < pixels.getSortedColorCount(); i++) {
                if (completed.get(i) == null)
                    return i;
                else {
                    if (!completed.get(i))
                        return i;
                }
            }
        }

        int cand = cx + 1 >= pixels.getSortedColorCount() ? 1 : cx + 1;
        if (completed.get(cand) != null && completed.get(cand)) {
            for (int i = cx; i < pixels.getSortedColorCount(); i++) {
                if (completed.get(i) == null)
                    return i;
                else {
                    if (!completed.get(i))
                        return i;
                }
            }
            for (int i = 1; i < cx; i++) {
                if (completed.get(i) == null)
                    return i;
                else {
                    if (!completed.get(i))
                        return i;
                }
            }
        }
        return cand;
    }

    /**
     * Mutate state when user places/removes a cell (user action)
     */
    @Override
    public void setCell(int row, int col, int newValue) {
        // Rewriting the value a cell already holds is ignored and costs no move.
        if (filled[row][col] == newValue) {
            return;
        }

        moves++;
        if (newValue != 0 && pixels.getColorIndexAt(row, col) == newValue) {
            placed[newValue][0]++;
            filledCount++;
            // The flag check keeps a color that is already marked done from being counted twice.
            if (placed[newValue][0] == expected[newValue][0] && (completed.get(newValue) == null || !completed.get(newValue))) { // if all slots of a kind are filled
                completed.put(newValue, true);
                listener.onCellCompleted(
                        new IntValueHolder(pixels.getColorAt(newValue)),
                        new IntValueHolder(pixels.getColorAt(findNextIncomplete(newValue, false)))
                );
                completedCount++;
                // Order holds only if this index is exactly one past lastOrdered; otherwise
                // tracking stays off until setOrderIndex turns it back on.
                if (inOrder && newValue == lastOrdered + 1) {
                    lastOrdered = newValue;
                    inOrder = true;
                } else {
                    inOrder = false;
                }
                if (completedCount == placed.length - 1)
                    listener.onComplete();
            }
        } else if (filled[row][col] != 0 && pixels.getColorIndexAt(row, col) != newValue) {
            // Reached when a written cell is cleared or given a wrong color. A full color first
            // loses its completion, and its count then drops only if the cell held the correct
            // index.
            int prevKind = pixels.getColorIndexAt(row, col);
            if (placed[prevKind][0] == expected[prevKind][0] && (completed.get(prevKind) == null || completed.get(prevKind))) {
                completed.put(prevKind, false);
                listener.onCellUndone(new IntValueHolder(pixels.getColorAt(prevKind)));
                completedCount--;
            }
            if (placed[prevKind][0] > 0 && filled[row][col] == prevKind) {
                placed[prevKind][0]--;
                filledCount--;
            }
        }
        // Wrong values are stored too, so the early return above catches repeats.
        filled[row][col] = newValue;
    }

    @Override
    public int getFilledCount() {
        return filledCount;
    }

    @Override
    public float getProgress() {
        // Percentage of correct cells: 45 of 180 gives 25.0, and a total of 0 gives NaN.
        return (float) getFilledCount() / (float) total * 100.0f;
    }

    @Override
    public void setOrderIndex(int newOrderIndex) {
        // -1 disables order tracking; any other value becomes the last index completed in order.
        if (newOrderIndex == -1) {
            inOrder = false;
        } else {
            lastOrdered = newOrderIndex;
            inOrder = true;
        }
    }

    @Override
    public boolean isIncomplete(int index) {
        return completed.get(index) == null || !completed.get(index);
    }

    @Override
    public int getMoves() {
        return moves;
    }

    @Override
    public int resolveIndex(int index) {
        // A completed index is replaced by the next incomplete one, found without force.
        if (!isIncomplete(index))
            index = findNextIncomplete(index, false);
        return index;
    }
}
