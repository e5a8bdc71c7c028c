package com.cyvotor.pablo.view.component;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item offsets for a horizontal list: the first item gets firstSpacing, the last lastSpacing and
 * every other item defaultSpacing. A single item counts as the first.
 */
public class HorizontalSpacingDecoration extends RecyclerView.ItemDecoration {
    private final Rect defaultSpacing;
    private final Rect firstSpacing;
    private final Rect lastSpacing;

    public HorizontalSpacingDecoration(Rect defaultSpacing, Rect firstSpacing, Rect lastSpacing) {
        this.defaultSpacing = defaultSpacing;
        this.firstSpacing = firstSpacing;
        this.lastSpacing = lastSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (position == 0) {
            outRect.set(firstSpacing);
        } else if (position == state.getItemCount() - 1) {
            outRect.set(lastSpacing);
        } else {
            outRect.set(defaultSpacing);
        }
    }
}
