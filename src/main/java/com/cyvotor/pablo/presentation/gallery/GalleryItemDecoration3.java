/*
 * Sets item spacing in a gallery RecyclerView according to each row's view type. The constructor
 * converts four dip spacings to pixels once. getItemOffsets then gives type 2 rows fixed dip
 * insets and lays type 3 rows out as two columns. Every other row gets the configured spacings
 * with a 12dp bottom.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvotor.pablo.util.DisplayUtils;

public class GalleryItemDecoration3 extends RecyclerView.ItemDecoration {
    int leftSpacing, rightSpacing, topSpacing, bottomSpacing;

    public GalleryItemDecoration3(int left, int right, int top, int bottom) {
        this.leftSpacing = (int) DisplayUtils.dipToPx(left);
        this.rightSpacing = (int) DisplayUtils.dipToPx(right);
        this.topSpacing = (int) DisplayUtils.dipToPx(top);
        this.bottomSpacing = (int) DisplayUtils.dipToPx(bottom);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {


        // Views that are being removed or are not yet bound report NO_POSITION, and their outRect
        // is left unchanged.
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();

        if (position == RecyclerView.NO_POSITION) return;


        int viewType = adapter.getItemViewType(position);
        switch (viewType) {
            // Type 2 rows get fixed 19dp and 20dp side insets, 15dp above and nothing below, and
            // ignore the configured spacings.
            case 2:


                outRect.left = (int) (DisplayUtils.dipToPx(19));
                outRect.right = (int) (DisplayUtils.dipToPx(20));
                outRect.top = (int) (DisplayUtils.dipToPx(15));
                outRect.bottom = 0;
                break;

            case 3:

                // two-column grid: odd positions form the left column
                if (position % 2 == 1) {
                    // Left cell: the configured left spacing on the outside and 6dp toward its
                    // neighbour, so the two columns end up 12dp apart.
                    outRect.left = leftSpacing;
                    outRect.right = (int) DisplayUtils.dipToPx(6);
                    outRect.top = topSpacing;
                    outRect.bottom = (int) DisplayUtils.dipToPx(12);
                } else {
                    outRect.left = (int) DisplayUtils.dipToPx(6);
                    outRect.right = rightSpacing;
                    outRect.top = topSpacing;
                    outRect.bottom = (int) DisplayUtils.dipToPx(12);
                }
                // Positions 1 and 2 keep their column's side insets but take a 16dp top instead of
                // topSpacing.
                if (position == 1) {
                    outRect.left = leftSpacing;
                    outRect.right = (int) DisplayUtils.dipToPx(6);
                    outRect.top = (int) DisplayUtils.dipToPx(16);
                    outRect.bottom = (int) DisplayUtils.dipToPx(12);

                }
                if (position == 2) {
                    outRect.left = (int) DisplayUtils.dipToPx(6);
                    outRect.right = rightSpacing;
                    outRect.top = (int) DisplayUtils.dipToPx(16);
                    outRect.bottom = (int) DisplayUtils.dipToPx(12);

                }
                break;

            // Any other view type uses the configured left, right and top spacings with a fixed
            // 12dp gap below.
            default:
                outRect.left = leftSpacing;
                outRect.right = rightSpacing;
                outRect.top = topSpacing;
                outRect.bottom = (int) DisplayUtils.dipToPx(12);
        }
    }
}
