/*
 * Gives each item of a horizontal row fixed top and bottom offsets, 1.75 dp gaps between
 * neighbours and 21 dp at both ends, widening the end margins once so that a row narrower than the
 * screen is centred.
 */
package com.cyvotor.pablo.component.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvotor.pablo.util.DisplayUtils;

public class CenteredItemDecoration extends RecyclerView.ItemDecoration {
    int itemCount = 0;
    int verticalMargin = (int) ((DisplayUtils.dipToPx(76) - DisplayUtils.dipToPx(47))/2.0f);
    int firstLeftMargin = (int) DisplayUtils.dipToPx(21);
    int lastRightMargin = (int) DisplayUtils.dipToPx(21);

    int innerLeftMargin  = (int) DisplayUtils.dipToPx(1.75f);
    int innerRightMargin = (int) DisplayUtils.dipToPx(1.75f);


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // When parent.getChildAdapterPosition(view) is -1, outRect is left as the superclass set it.
        if(parent.getChildAdapterPosition(view) == -1) return;
        // This runs only while itemCount is 0, so the first nonzero count fixes the end margins;
        // an empty adapter retries on the next call.
        if(itemCount == 0) {
            itemCount = state.getItemCount();
            // 아이템이 화면보다 좁으면 가운데 정렬되도록 양끝 마진 조정.
            if(firstLeftMargin + lastRightMargin + DisplayUtils.dipToPx(47) * itemCount + (innerRightMargin + innerLeftMargin) * (itemCount-1) < DisplayUtils.getRealScreenSize().x) {
                float itemsWidth = DisplayUtils.dipToPx(47) * itemCount + (innerRightMargin + innerLeftMargin) * (itemCount - 1);
                // Example: with 47 dp at 141 px, 5 px inner margins and a 1080 px screen, three
                // items take 141*3 + 10*2 = 443 px, giving end margins of (1080 - 443) / 2 = 318
                // px.
                firstLeftMargin = lastRightMargin = (int)((DisplayUtils.getRealScreenSize().x - itemsWidth) / 2.0f);
            }
        }
        // A single item is both first and last; this branch wins, so its right offset stays
        // innerRightMargin.
        if(parent.getChildAdapterPosition(view) == 0) {
            outRect.left = firstLeftMargin;
            outRect.right = innerRightMargin;
        } else if(parent.getChildAdapterPosition(view) == itemCount-1) {
            outRect.left = innerLeftMargin;
            outRect.right = lastRightMargin;
        } else {
            outRect.left = innerLeftMargin;
            outRect.right = innerRightMargin;
        }

        outRect.top = verticalMargin;
        outRect.bottom = verticalMargin;
    }
}
