/*
 * Gives each item of a horizontal row a fixed top offset, a 1.25 dp bottom offset, 1.75 dp gaps
 * between neighbours and 21 dp at both ends, widening the end margins once so that a row narrower
 * than the screen is centred.
 */
package com.cyvotor.pablo.component.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvotor.pablo.util.DisplayUtils;

public class SpacedItemDecoration extends RecyclerView.ItemDecoration {
    int itemCount = 0;
    int firstLeftMargin = (int)DisplayUtils.dipToPx(21);
    int lastRightMargin = (int)DisplayUtils.dipToPx(21);

    int innerLeftMargin  = (int)DisplayUtils.dipToPx(1.75f);
    int innerRightMargin = (int)DisplayUtils.dipToPx(1.75f);

    /**
     * Half the space left in a 123 dp row after two 47 dp items and a 5 dp gap, each converted to
     * pixels separately before subtracting.
     */
    int topMargin = (int)((DisplayUtils.dipToPx(123) - DisplayUtils.dipToPx(47)*2 - DisplayUtils.dipToPx(5)) / 2.0f);
    int bottomMargin = (int)DisplayUtils.dipToPx(1.25f);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // When parent.getChildAdapterPosition(view) is -1, outRect is left as the superclass set it.
        if(parent.getChildAdapterPosition(view) == -1) return;
        // This runs only while itemCount is 0, so the first nonzero count fixes the end margins;
        // an empty adapter retries on the next call.
        if(itemCount == 0) {
            itemCount = state.getItemCount();
            // center the items when they are narrower than the screen
            if(firstLeftMargin + lastRightMargin + DisplayUtils.dipToPx(47) * itemCount + (innerRightMargin + innerLeftMargin) * (itemCount-1) < DisplayUtils.getRealScreenSize().x) {
                float itemsWidth = DisplayUtils.dipToPx(47) * itemCount + (innerRightMargin + innerLeftMargin) * (itemCount - 1);
                // Example: with 47 dp at 141 px, 5 px inner margins and a 1080 px screen, four
                // items take 141*4 + 10*3 = 594 px, giving end margins of (1080 - 594) / 2 = 243
                // px.
                firstLeftMargin = lastRightMargin = (int)((DisplayUtils.getRealScreenSize().x - itemsWidth) / 2.0f);
            }
        }
        if(parent.getChildAdapterPosition(view) == 0) {
            outRect.left = firstLeftMargin;
            outRect.right= innerRightMargin;
        } else if(parent.getChildAdapterPosition(view) == itemCount-1) {
            outRect.left = innerLeftMargin;
            outRect.right= lastRightMargin;
        } else {
            outRect.left = innerLeftMargin;
            outRect.right= innerRightMargin;
        }

        outRect.top = topMargin;
        outRect.bottom = bottomMargin;
    }
}
