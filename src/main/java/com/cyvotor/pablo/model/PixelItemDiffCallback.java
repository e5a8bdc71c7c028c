/*
 * Tells DiffUtil how two snapshots of PixelItem lists differ: rows match by item id, and a matched
 * row counts as unchanged only when PixelItem.equals holds. The constructor keeps references to
 * both lists, and DiffUtil reads them through the size and comparison methods while it computes
 * the diff. A ConcurrentModificationException during the identity check is reported as a different
 * item, not thrown.
 */
package com.cyvotor.pablo.model;

import android.util.Log;

import com.cyvotor.pablo.util.ListUtils;

import java.util.ConcurrentModificationException;
import java.util.List;

public class PixelItemDiffCallback extends android.support.v7.util.DiffUtil.Callback {

    private final static String TAG = "PixelItemDiffCallback";

    private List<PixelItem> oldItems;
    private List<PixelItem> newItems;

    public PixelItemDiffCallback(List<PixelItem> oldItems, List<PixelItem> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        // A list that ListUtils reports as empty counts as 0 rows, so DiffUtil never asks for its
        // positions.
        return ListUtils.isEmpty(oldItems) ? 0 : oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return ListUtils.isEmpty(newItems) ? 0 : newItems.size();
    }

    // 아이템이 같은지 비교
    // 같으면 true 이후에 contentSame 메소드로 내용비교 함
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        try {
            PixelItem oldPixelItem = oldItems.get(oldItemPosition);
            PixelItem newPixelItem = newItems.get(newItemPosition);

            // A missing id on either side means no match, so the row is handled as a removal plus
            // an insertion.
            if (oldPixelItem.getItemId() == null || newPixelItem.getItemId() == null) {
                return false;
            } 

            // Matches on the String hash codes of the two ids rather than on equals().
            return oldPixelItem.getItemId().hashCode() == newPixelItem.getItemId().hashCode();
        } catch (ConcurrentModificationException e) {
            return false;
        }
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        PixelItem oldPixelItem = oldItems.get(oldItemPosition);
        PixelItem newPixelItem = newItems.get(newItemPosition);
        // DiffUtil calls this only for pairs that areItemsTheSame accepted; a false result makes
        // the row rebind.
        boolean isSame = oldPixelItem.equals(newPixelItem);

        if (!isSame) {
            Log.d(TAG, "PixelItemDiff contentSame " + isSame + " id " + oldPixelItem.getItemId());
        }

        return isSame;
    }

}
