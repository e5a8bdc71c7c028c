/*
 * Spaces palette items horizontally and centers them vertically in their row. On the first layout
 * pass it checks whether all items fit the screen width and, if they do, widens the outer margins
 * so the row sits centered.
 */
package com.cyvotor.pablo.pixel3d;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvotor.pablo.util.DisplayUtils;

public class PaletteItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Zero means not yet measured; after the first pass, the count and outer margins stay fixed.
     */
    int itemCount = 0;
    int verticalOffset;
    int firstLeftMargin;
    int lastRightMargin;
    int innerLeftMargin;
    int innerRightMargin;

    public PaletteItemDecoration() {
        // Half the gap between a 76dp row and a 47dp item, applied top and bottom.
        verticalOffset = (int) ((DisplayUtils.dipToPx(76) - DisplayUtils.dipToPx(47)) / 2);
        firstLeftMargin = (int) (DisplayUtils.dipToPx(21));
        lastRightMargin = (int) (DisplayUtils.dipToPx(21));
        innerLeftMargin = (int) (DisplayUtils.dipToPx(1.75f));
        innerRightMargin = (int) (DisplayUtils.dipToPx(1.75f));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Views without an adapter position get no offsets.
        if (parent.getChildAdapterPosition(view) == -1) {
            return;
        }
        if (itemCount == 0) {
            itemCount = state.getItemCount();
            float totalWidth = firstLeftMargin + lastRightMargin + DisplayUtils.dipToPx(47) * itemCount +
                    (innerRightMargin + innerLeftMargin) * (itemCount - 1);
            // Example: if 47dp is 94 px, with inner margins of 3 px each, five items and a 720 px
            // screen, the items span 470 + 6 * 4 = 494, so each outer margin becomes (720 - 494) /
            // 2 = 113.
            if (totalWidth < DisplayUtils.getRealScreenSize().x) {
                float itemsWidth = DisplayUtils.dipToPx(47) * itemCount + (innerRightMargin + innerLeftMargin) * (itemCount - 1);
                firstLeftMargin = lastRightMargin = (int) (((float) DisplayUtils.getRealScreenSize().x - itemsWidth) / 2);
            }
        }
        // With a single item this branch wins, so its right side gets only the inner margin.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = firstLeftMargin;
            outRect.right = innerRightMargin;
        } else if (parent.getChildAdapterPosition(view) == itemCount - 1) {
            outRect.left = innerLeftMargin;
            outRect.right = lastRightMargin;
        } else {
            outRect.left = innerLeftMargin;
            outRect.right = innerRightMargin;
        }
        outRect.top = verticalOffset;
        outRect.bottom = verticalOffset;
    }
}
