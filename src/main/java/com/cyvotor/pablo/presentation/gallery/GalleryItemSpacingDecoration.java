/*
 * Adds spacing around RecyclerView cells for a two-column gallery. The dp values given to the
 * constructor are converted to pixels once, and getItemOffsets picks insets from each row's view
 * type and adapter position.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvotor.pablo.util.DisplayUtils;

public class GalleryItemSpacingDecoration extends RecyclerView.ItemDecoration {

    int left;
    int right;
    int top;
    int bottom;

    public GalleryItemSpacingDecoration(int left, int right, int top, int bottom) {
        // The int cast truncates the float from dipToPx, so 1.5px becomes 1px.
        this.left = (int) DisplayUtils.dipToPx(left);
        this.right = (int) DisplayUtils.dipToPx(right);
        this.top = (int) DisplayUtils.dipToPx(top);
        this.bottom = (int) DisplayUtils.dipToPx(bottom);

    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);

        // Views without an adapter position get no change to outRect.
        if (position == RecyclerView.NO_POSITION) {
            return;
        } else {
            // Non-image rows (any view type but 3) span the row, with the configured left, right
            // and top and a fixed 19dp bottom.
            if (parent.getAdapter().getItemViewType(position) != 3) {
                outRect.left = left;
                outRect.right = right;
                outRect.top = top;
                outRect.bottom = (int) DisplayUtils.dipToPx(19.0f);

            } else {
                // Even positions take the outer left and a 3.5dp inner right, and odd positions a
                // 3.5dp inner left and the outer right, so two neighbours are 7dp apart. Parity
                // counts every row before it, so with one title row at position 0 the first image,
                // at position 1, gets the odd-side insets.
                if (position % 2 == 0) {
                    outRect.left = left;
                    outRect.right = (int) DisplayUtils.dipToPx(3.5f);
                    outRect.top = top;
                    outRect.bottom = (int) DisplayUtils.dipToPx(7.0f);

                } else {
                    outRect.left = (int) DisplayUtils.dipToPx(3.5f);
                    outRect.right = right;
                    outRect.top = top;
                    outRect.bottom = (int) DisplayUtils.dipToPx(7.0f);
                }
                // Positions 0 and 1 keep the sides and bottom of their parity branch and only
                // raise top to 16dp.
                if (position == 0) {
                    outRect.left = left;
                    outRect.right = (int) DisplayUtils.dipToPx(3.5f);
                    outRect.top = (int) DisplayUtils.dipToPx(16.0f);
                    outRect.bottom = (int) DisplayUtils.dipToPx(7.0f);
                }
                if (position == 1) {
                    outRect.left = (int) DisplayUtils.dipToPx(3.5f);
                    outRect.right = right;
                    outRect.top = (int) DisplayUtils.dipToPx(16.0f);
                    outRect.bottom = (int) DisplayUtils.dipToPx(7.0f);
                }

            }

        }
    }


}
