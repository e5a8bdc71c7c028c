/*
 * Computes per-item spacing for a RecyclerView from each child's adapter view type and, for type
 * 3, its adapter position. The four constructor spacings are converted once. The fixed gaps are
 * converted on every call. Type 3 items alternate between a left and a right column, and types 1
 * and 2 get their own fixed margins. Any other type uses the constructor spacings with a 19 dp
 * bottom.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvotor.pablo.util.DisplayUtils;

public class GalleryItemDecoration2 extends RecyclerView.ItemDecoration {
    // variables representing spacing in pixels
    int leftSpacing;
    int rightSpacing;
    int topSpacing;
    int bottomSpacing;

    /**
     * Each argument goes through DisplayUtils.dipToPx once and the cast truncates the result to
     * int, so getItemOffsets uses the fields without converting them again.
     */
    public GalleryItemDecoration2(int left, int right, int top, int bottom) {
        this.leftSpacing = (int) DisplayUtils.dipToPx(left);
        this.rightSpacing = (int) DisplayUtils.dipToPx(right);
        this.topSpacing = (int) DisplayUtils.dipToPx(top);
        this.bottomSpacing= (int) DisplayUtils.dipToPx(bottom);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int childPosition = parent.getChildAdapterPosition(view);

        // -1: the view has no adapter position
        if (childPosition == -1) {
            return;
        }
        // Assumes the parent has an adapter when offsets are asked for. For example, a type 2 item
        // gets 20 dp on each side, a 22 dp top and the constructor's bottom value.
        switch (parent.getAdapter().getItemViewType(childPosition)) {
            case 1:
                outRect.left = 0;
                outRect.right = 0;
                outRect.top = (int) DisplayUtils.dipToPx(18);
                outRect.bottom = 0;
                break;
            case 2:
                    outRect.left = (int) DisplayUtils.dipToPx(20);
                    outRect.right = (int) DisplayUtils.dipToPx(20);
                    outRect.top = (int) DisplayUtils.dipToPx(22);
                    outRect.bottom = bottomSpacing;
                break;
            case 3:
                // Parity counts adapter positions with headers included. Even positions get the
                // outer left spacing and a 3.5 dp inner right, and odd ones get a 3.5 dp inner
                // left and the outer right, so two neighbours sit 7 dp apart.
                if (childPosition % 2 == 0) {
                    outRect.left = leftSpacing;
                    outRect.right = (int) DisplayUtils.dipToPx(3.5f);
                    outRect.top = topSpacing;
                    outRect.bottom = (int) DisplayUtils.dipToPx(7);
                } else {
                    outRect.left = (int) DisplayUtils.dipToPx(3.5f);;
                    outRect.right = rightSpacing;
                    outRect.top = topSpacing;
                    outRect.bottom = (int) DisplayUtils.dipToPx(7);
                }
                // Positions 2 and 3 repeat the even and odd cases with a 16 dp top. For position 2
                // the only change is the top, from topSpacing to 16 dp.
                if (childPosition == 2) {
                    outRect.left = leftSpacing;
                    outRect.right = (int) DisplayUtils.dipToPx(3.5f);
                    outRect.top = (int) DisplayUtils.dipToPx(16);
                    outRect.bottom = (int) DisplayUtils.dipToPx(7);
                }
                if (childPosition == 3) {
                    outRect.left = (int) DisplayUtils.dipToPx(3.5f);;
                    outRect.right = rightSpacing;
                    outRect.top = (int) DisplayUtils.dipToPx(16);
                    outRect.bottom = (int) DisplayUtils.dipToPx(7);
                }
                break;
            // Any type other than 1, 2 or 3, type 0 included, lands here.
            default:
                outRect.left = leftSpacing;
                outRect.right = rightSpacing;
                outRect.top = topSpacing;
                outRect.bottom = (int) DisplayUtils.dipToPx(19);

        }
    }
}
