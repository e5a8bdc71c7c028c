/*
 * Tracks puzzle progress by color group rather than by single color index. Each placed color index
 * is mapped to its group, and a group is done once all of its image cells hold a color from it.
 * initialize sums the expected count of each group, applyGrid rebuilds the counters from a saved
 * grid, and setCell updates them on each edit, reporting completions, undos and the solved state
 * to the listener. Groups from getDuplicateGroups are forced to completed after initialize, reset
 * and applyGrid, so the next-group search passes over them.
 */
package com.cyvotor.pablo.pixel2d.puzzle;

import com.cyvotor.pablo.model.IntValueHolder;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;

import java.util.HashMap;

public class OrderedPuzzleState implements PuzzleState {

    private static final String TAG = "OrderedPuzzleState";
    private ProgressListener listener;
    private PixelImage pixels;

    /**
     * placed and expected hold one counter per group in a one-element row, and filled holds the
     * group index last written to each cell.
     */
    private int[][] placed;
    private int[][] filled;
    private int[][] expected;

    private int total = 0;
    private int filledCount = 0;
    public int moves = 0;

    private int completedCount = 0;
    /**
     * Maps a group index to its completion flag; a missing entry reads as not completed
     * everywhere.
     */
    private HashMap<Integer, Boolean> completed = new HashMap<>();
    /**
     * Stays true while groups are completed one after another, each directly following
     * lastOrdered.
     */
    private boolean inOrder = true;
    private int lastOrdered = 0;

    @Override
    public int getTotal() {
        return total;
    }

    @Override
    public void initialize(PixelImage pixels, ProgressListener listener) {
        this.listener = listener;
        this.pixels = pixels;

        expected = new int[pixels.getSortedColorCount()][1];
        placed = new int[pixels.getSortedColorCount()][1];

        filled = new int[pixels.getBitmapWidth()][pixels.getBitmapWidth()];
        for (int i : pixels.getColorPoints().keySet()) {
            total += pixels.getPointCount(i);
            // The counts are summed because several colors can share a group; for example, two
            // colors with 12 and 8 points in group 3 give group 3 an expected count of 20.
            expected[pixels.getGroupIndexOfColor(i)][0] += pixels.getPointCount(i);
        }

        pixels.getDuplicateGroups();
        for (int which : pixels.getDuplicateGroups().keySet()) {
            // completedCount only rises for a key that already had an entry in the map.
            if (completed.get(which) != null)
                completedCount++;
            completed.put(which, true);
        }
    }

    @Override
    public void reset() {
        for (int i = 0; i < placed.length; i++) {
            placed[i][0] = 0;
            // Existing entries are set to false rather than removed, and duplicate groups are
            // marked completed again below.
            if (completed.get(i) != null)
                completed.put(i, false);
            completedCount = 0;
            filled = new int[pixels.getBitmapWidth()][pixels.getBitmapWidth()];
        }

        filledCount = 0;
        moves = 0;
        inOrder = true;
        lastOrdered = 0;
        for (int which : pixels.getDuplicateGroups().keySet()) {
            if (completed.get(which) != null)
                completedCount++;
            completed.put(which, true);
        }
    }

    @Override
    public void applyGrid(int[][] imageGrid) {
        for (int x = 0; x < imageGrid.length; x++) {
            for (int y = 0; y < imageGrid[0].length; y++) {
                int cell = imageGrid[x][y];
                int el = cell;
                // A cell counts only if it is nonzero and its stored color index equals the
                // image's own index. The counters then move on the cell's group, and no moves are
                // counted here.
                if (cell != 0 && cell == pixels.getColorIndexAt(x, y)) {
                    cell = toIndex(el);
                    placed[cell][0]++;
                    filledCount++;
                    if (placed[cell][0] == expected[cell][0]) {
                        completed.put(cell, true);
                        listener.onCellCompleted(
                                new IntValueHolder(pixels.getColorAt(cell)),
                                new IntValueHolder(pixels.getColorAt(findNextIncomplete(cell, true)))
                        );
                        completedCount++;
                        // For example, 6 group rows make onComplete fire on the fifth completion.
                        if (completedCount == placed.length - 1)
                            listener.onComplete();
                    }
                    filled[x][y] = cell;
                }
            }
        }
        listener.onGridApplied();

        for (int which : pixels.getDuplicateGroups().keySet()) {
            if (completed.get(which) != null)
                completedCount++;
            completed.put(which, true);
        }
    }

    private int toIndex(int el) {
        return pixels.getGroupIndexOfIndex(el);
    }

    /**
     * Returns the group key to offer next. With force, the first incomplete key in list order is
     * returned. Otherwise the candidate is the key after cx, wrapping to the first key. If that
     * candidate is completed, the list is scanned from cx's own position to the end and then from
     * the start. If nothing incomplete turns up, the candidate is still returned.
     */
    public int findNextIncomplete(int cx, boolean force) {
        if (force) {
            for (int el : pixels.getUniqueGroupKeys()) {
                if (completed.get(el) == null)
                    return el;
                else {
                    if (!completed.get(el))
                        return el;
                }
            }
        }

        // From here on, cx is the position of the group key in the unique key list, not the key
        // itself.
        cx = pixels.getKeyToPosition().get(cx);

        int cand = (cx + 1) >= pixels.getUniqueGroupKeys().size() ? pixels.getUniqueGroupKeys().get(0) : pixels.getUniqueGroupKeys().get(cx + 1);
        if (completed.get(cand) != null && completed.get(cand)) {
            for (int i = cx; i < pixels.getUniqueGroupKeys().size(); i++) {
                int el = pixels.getUniqueGroupKeys().get(i);
                if (completed.get(el) == null)
                    return el;
                else {
                    if (!completed.get(el))
                        return el;
                }
            }
            for (int el : pixels.getUniqueGroupKeys()) {
                if (completed.get(el) == null)
                    return el;
                else {
                    if (!completed.get(el))
                        return el;
                }
            }
        }
        return cand;
    }

    @Override
    public void setCell(int row, int col, int newValue) {

        // Writing the group a cell already holds is ignored and costs no move.
        if (filled[row][col] == toIndex(newValue)) {
            return;
        }

        moves++;
        // Any color index in the same group as the image's cell counts as a correct placement.
        if (newValue != 0 && pixels.getGroupIndexAt(row, col) == toIndex(newValue)) {
            placed[toIndex(newValue)][0]++;
            filledCount++;

            if (placed[toIndex(newValue)][0] == expected[toIndex(newValue)][0] && (completed.get(toIndex(newValue)) == null || !completed.get(toIndex(newValue)))) { // if all slots of a kind are filled
                completed.put(toIndex(newValue), true);
                listener.onCellCompleted(
                        new IntValueHolder(pixels.getColorAt(toIndex(newValue))),
                        new IntValueHolder(pixels.getColorAt(findNextIncomplete(toIndex(newValue), false)))
                );
                completedCount++;
                // The completion counts as in order only if this group directly follows
                // lastOrdered; any other completion clears inOrder.
                if (inOrder && toIndex(newValue) == lastOrdered + 1) {
                    lastOrdered = toIndex(newValue);
                    inOrder = true;
                } else {
                    inOrder = false;
                }
                if (completedCount == placed.length - 1)
                    listener.onComplete();
            }
        } else if (filled[row][col] != 0 && pixels.getGroupIndexAt(row, col) != toIndex(newValue)) {
            // Reached when a written cell gets a value outside its correct group. A full group
            // first loses its completion, and its count then drops only if the cell held that
            // group.
            int prevKind = pixels.getGroupIndexAt(row, col);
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
        filled[row][col] = toIndex(newValue);
    }

    @Override
    public int getFilledCount() {
        return filledCount;
    }

    @Override
    public float getProgress() {
        return (float) getFilledCount() / (float) total * 100.0f;
    }

    @Override
    public void setOrderIndex(int bridgeIndex) {

        // -1 turns order tracking off; any other value becomes the last group completed in order.
        if (bridgeIndex == -1) {
            inOrder = false;
        } else {
            lastOrdered = bridgeIndex;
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
        // A completed index is replaced by the next incomplete group, found without force.
        if (!isIncomplete(index))
            index = findNextIncomplete(index, false);
        return index;
    }
}
