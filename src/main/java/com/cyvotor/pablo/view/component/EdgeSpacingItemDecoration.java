/*
 * Gives each RecyclerView item one of three offset rects by where it sits: first, last or middle.
 * For type codes 0 and 1 from SpanTypes, first and last mean the first and last adapter position.
 * For any other code the layout manager is cast to GridLayoutManager, and first and last mean the
 * first and last span group.
 */
package com.cyvotor.pablo.view.component;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvotor.pablo.component.decoration.SpanTypes;

public class EdgeSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int orientation;

    private Rect middleSpacing;

    private Rect firstSpacing;

    private Rect lastSpacing;

    public EdgeSpacingItemDecoration(Rect middleSpacing, Rect firstSpacing, Rect lastSpacing) {
        this.middleSpacing = middleSpacing;
        this.firstSpacing = firstSpacing;
        this.lastSpacing = lastSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        orientation = SpanTypes.getSpanType(recyclerView.getLayoutManager());
        int position = recyclerView.getChildAdapterPosition(view);

        int first;
        int last;

        if (orientation == 1 || orientation == 0) {
            first = position == 0 ? 1 : 0;
            last = position == recyclerView.getAdapter().getItemCount() - 1 ? 1 : 0;
        } else {
            int spanCount = ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
            int group = ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanSizeLookup().getSpanGroupIndex(position, spanCount);
            // Index of the last group when every item takes one span: 10 items and 3 spans give
            // 9/3 = 3.
            int size = (recyclerView.getAdapter().getItemCount() - 1) / spanCount;
            first = group == 0 ? 1 : 0;
            last = group == size ? 1 : 0;
        }

        // An item that is both first and last takes left, top and right from firstSpacing and
        // bottom from lastSpacing, so both must be set here; the other branches leave outRect
        // unchanged when their rect is null.
        if (first == 1 && last == 1) {
            outRect.set(firstSpacing.left, firstSpacing.top, firstSpacing.right, lastSpacing.bottom);
        } else if (first == 1) {
            if (firstSpacing != null) {
                outRect.set(firstSpacing);
            }
        } else if (last == 1) {
            if (lastSpacing != null) {
                outRect.set(lastSpacing);
            }
        } else {
            if (middleSpacing != null) {
                outRect.set(middleSpacing);
            }
        }
    }
}
