// Stand-in for Google's FlexboxLayoutManager (com.google.android:flexbox, not served): lays the children out in rows that wrap, no scrolling of its own.
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private int flexDirection;
    private int flexWrap;
    private int justifyContent;
    private int alignItems;

    /**
     * Leaves every setting at 0, so items do not wrap until setFlexWrap gets a non-zero value; the
     * library's own constructor starts with row direction and wrapping on.
     */
    public FlexboxLayoutManager(Context context) {
    }

    /**
     * The direction is stored but never read here: items always run left to right in rows, unlike
     * the library, which also lays out columns and reversed orders.
     */
    public void setFlexDirection(int flexDirection) {
        this.flexDirection = flexDirection;
        requestLayout();
    }

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
        requestLayout();
    }

    /**
     * Stored but never read here, so each row stays packed at the left edge whatever value is
     * given.
     */
    public void setJustifyContent(int justifyContent) {
        this.justifyContent = justifyContent;
        requestLayout();
    }

    public void setAlignItems(int alignItems) {
        this.alignItems = alignItems;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int itemCount = state.getItemCount();
        if (itemCount == 0) {
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int lineStart = 0;
        int lineHeight = 0;
        View[] views = new View[itemCount];
        for (int i = 0; i < itemCount; i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            views[i] = view;
            int width = getDecoratedMeasuredWidth(view) + marginsH(view);
            int height = getDecoratedMeasuredHeight(view) + marginsV(view);
            boolean wrap = flexWrap != 0 && x > left && x + width > right;
            if (wrap) {
                placeLine(views, lineStart, i, y, lineHeight);
                y += lineHeight;
                x = left;
                lineStart = i;
                lineHeight = 0;
            }
            x += width;
            lineHeight = Math.max(lineHeight, height);
        }
        placeLine(views, lineStart, itemCount, y, lineHeight);
    }

    private void placeLine(View[] views, int from, int to, int top, int lineHeight) {
        int x = getPaddingLeft();
        for (int i = from; i < to; i++) {
            View view = views[i];
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int width = getDecoratedMeasuredWidth(view);
            int height = getDecoratedMeasuredHeight(view);
            // Only value 2, which is center in the library's AlignItems, shifts a child; every
            // other value leaves it at the row's top instead of ending, stretching or
            // baseline-aligning it.
            int offset = alignItems == 2 ? (lineHeight - height - marginsV(view)) / 2 : 0;
            int l = x + lp.leftMargin;
            int t = top + lp.topMargin + offset;
            layoutDecorated(view, l, t, l + width, t + height);
            x += width + marginsH(view);
        }
    }

    private static int marginsH(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return lp.leftMargin + lp.rightMargin;
    }

    private static int marginsV(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return lp.topMargin + lp.bottomMargin;
    }
}
