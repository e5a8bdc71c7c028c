/*
 * Shows PixelItems in a grid and reorders each new list, so that reading the grid row by row gives
 * the input in column-by-column order. setItems copies and reorders the list, diffs it against the
 * current items and dispatches the changes. The column count passed to the constructor drives the
 * reordering.
 */
package com.cyvotor.pablo.component.adapter;

import android.support.v7.util.DiffUtil;
import android.util.SparseIntArray;

import com.tencent.mm.opensdk.utils.Log;
import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.model.PixelItemDiffUtils;
import com.cyvotor.pablo.util.ListUtils;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

public class SortedGridAdapter extends PixelRowAdapter {

    /**
     * Set true in the constructor, so every setItems call takes the copy-and-sort path.
     */
    private final boolean sortEnabled;
    /**
     * Maps each item's index in the trimmed input to its position after reordering; it is cleared
     * and refilled on each sort.
     */
    private final SparseIntArray positionMap;
    private int columns;

    public SortedGridAdapter(ItemClickCallback listener, com.bumptech.glide.RequestManager glideManager, int columns, GifBitmapLoader gifBitmapLoader) {
        super(listener, glideManager, gifBitmapLoader);
        sortEnabled = true;
        positionMap = new SparseIntArray();
        this.columns = columns;
    }

    public int getColumns() {
        return columns;
    }

    @Override
    public void setItems(List<PixelItem> items) {

        Log.d("blinkProblem", "!Grid Adapter");

        try {
            replaceItems(items);
        }
        catch (ConcurrentModificationException e) {
        }
    }

    private void replaceItems(List<PixelItem> sourceItems) {
        Log.d("ConcurrentException: ", "Thread Id : " + Thread.currentThread().getId());

        // Sorting works on a copy, so the caller's list is not reordered or trimmed.
        List<PixelItem> finalItems = sourceItems;
        if (sortEnabled) {
            finalItems = new ArrayList<>(sourceItems);
            if (!ListUtils.isEmpty(finalItems)) {
                finalItems = sortByColumns(finalItems, columns);
            }
        }
        DiffUtil.DiffResult diffResult =
                ListUtils.isNotEmpty(items) ? DiffUtil.calculateDiff(PixelItemDiffUtils.createDiffCallback(items, finalItems)) : null;
        items.clear();
        items.addAll(finalItems);

        if (diffResult != null) {
            diffResult.dispatchUpdatesTo(this);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * The items parameter is the copy from replaceItems, not the adapter's own field.
     */
    private List<PixelItem> sortByColumns(List<PixelItem> items, int columns) {
        // drop the items that do not fill a whole row
        int rest = items.size() % columns;
        // Example: 7 items in 3 columns leave rest 1, so only the first 6 are kept and the seventh
        // is dropped.
        List<PixelItem> rowItems = items.subList(0, items.size() - rest);

        if (columns == 3) {
            String log1 = "";
            for (PixelItem item : items) {
                log1 += item.getItemId() + " ";
            }
            Log.d("sortsort1", "before :" + log1);
        }

        int sizeOfItems = rowItems.size();

        // rowItems holds a whole number of rows, so rows equals size / columns exactly and the
        // reminder below comes out 0.
        int rows = (int) Math.ceil((float) sizeOfItems / (columns));
        List<PixelItem> sortedItems = new ArrayList<>(sizeOfItems);
        if (rows > 0) {
            // fill the grid column by column, then read it row by row
            int[][] grid = new int[columns][rows];
            int reminder = sizeOfItems % rows;
            int invalidCount = reminder > 0 ? rows - reminder : 0;
            int index = 0;
            // Fill column by column: 6 items in 3 columns and 2 rows put 0,1 in column 0, 2,3 in
            // column 1 and 4,5 in column 2.
            for (int column = 0; column < columns; column++) {
                for (int row = 0; row < rows; row++) {

                    // reminder가 있는 경우, 마지막 row는 column count만큼 아이템이 채워지지 않고, invalid 처리가 필요하다
                    boolean shouldIgnore = (row == rows - 1 && column >= columns - invalidCount);

                    if (shouldIgnore) {
                        grid[column][row] = -1;
                        continue;
                    }

                    if (index > -1 && index < sizeOfItems) {
                        grid[column][row] = index;
                        index++;
                    }
                }
            }

            positionMap.clear();

            int position = 0;
            // Reading row by row then gives 0,2,4,1,3,5, and positionMap records 0→0, 2→1, 4→2,
            // 1→3, 3→4 and 5→5.
            for (int row = 0; row < rows; row++) {
                for (int column = 0; column < columns; column++) {
                    int gridIndex = grid[column][row];
                    if (gridIndex > -1 && gridIndex < sizeOfItems) {
                        sortedItems.add(rowItems.get(gridIndex));
                        recordPosition(gridIndex, position);
                        position++;
                    }
                }
            }
        }

        // The before and after id logs run only for three-column grids and do not affect the
        // result.
        if (columns == 3) {
            String log2 = "";
            for (PixelItem item : sortedItems) {
                log2 += item.getItemId() + " ";
            }
            Log.d("sortsort2", "after :" + log2);
        }
        return sortedItems;
    }

    private void recordPosition(int position, int index) {
        positionMap.put(position, index);
    }

}
