/*
 * Sets offsets for each item of a horizontal palette strip: the first item gets a wide leading
 * inset, the last item a wide trailing one, and the rest small gaps. On the first measured call,
 * if all items fit on screen, it widens both end insets to center the row.
 */
package com.cyvotor.pablo.component.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvotor.pablo.util.DisplayUtils;

/**
 * 7모드 팔레트 간에 우츨/좌측에 넣어줄 Horizontal Spacing을 결정한다.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    int itemCount = 0;
    int endPadding = (int) DisplayUtils.dipToPx(21.f);
    int spacingLeft = (int) DisplayUtils.dipToPx(1.75f);
    int spacingRight = (int) DisplayUtils.dipToPx(1.75f);
    int startPadding = (int) DisplayUtils.dipToPx(46.5f);
    /**
     * Vertical space left in a 129dp row after two 47dp items and 5dp, halved: (129 - 94 - 5) / 2
     * = 15dp, in pixels.
     */
    int bottomInset = (int) ((DisplayUtils.dipToPx(129f) - 2 * DisplayUtils.dipToPx(47f) - DisplayUtils.dipToPx(5f)) / 2.0f);
    int topSpacing = (int) DisplayUtils.dipToPx(1.25f);


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if (parent.getChildAdapterPosition(view) == -1) {
            return;
        }

        // itemCount is latched once from the state; every later call reuses it along with any
        // recomputed paddings.
        if (itemCount == 0) {
            // 리스트가 화면 전체 폭을 채우지 않는 경우 앞쪽/뒤쪽 패딩을 아이템간 간격을 유지하면서 조정시켜야 한다.
            itemCount = state.getItemCount();
            final int wholeInterSpace = startPadding + endPadding * 2;
            final int wholeSpaceStackForItem = spacingLeft + spacingRight;
            final float wholeItemWidth = DisplayUtils.dipToPx(47f) * itemCount + (spacingLeft + spacingRight) * (itemCount - 1);
            if (wholeInterSpace + wholeSpaceStackForItem + wholeItemWidth < DisplayUtils.getRealScreenSize().x) {

                // 이 경우 양 옆에 넣어줘야 할 총 Spacing 길이는 (폭 - 아이템넓이) / 2.0f 이다.
                final float allSpacing = (DisplayUtils.dipToPx(47f) * itemCount + (spacingRight + spacingLeft) * (itemCount - 1));
                // Example at 1px per dp with 3 items: the items span 47*3 + 3.5*2 = 148, and 46.5
                // + 42 + 3.5 + 148 fits a 360 screen. So newPadding = (360 - 148) / 2 = 106, the
                // start inset becomes 106, and the last item's right inset becomes 2 * 53 = 106.
                final int newPadding = (int) ((DisplayUtils.getRealScreenSize().x - allSpacing) / 2.0f);

                this.startPadding = newPadding;
                this.endPadding = newPadding / 2;
            }
        }

        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = startPadding;
            outRect.right = spacingRight;
        } else if (parent.getChildAdapterPosition(view) == itemCount - 1) {
            outRect.left = spacingLeft;
            outRect.right = endPadding * 2;
        } else {
            outRect.left = spacingLeft;
            outRect.right = spacingRight;
        }

        outRect.top = topSpacing;
        outRect.bottom = bottomInset;
    }
}
