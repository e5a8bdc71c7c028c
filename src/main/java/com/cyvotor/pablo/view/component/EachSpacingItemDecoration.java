/*
 * Chooses the offsets for each RecyclerView item from a list of SpacingInfo entries.
 * getItemOffsets asks SpanTypes for a type code and acts only when it is 0 or 1. The last adapter
 * item takes the first entry flagged last, and any other item takes the first entry whose index
 * equals its position. Both fall back to defaultInfo, which is fixed once in the constructor.
 */
package com.cyvotor.pablo.view.component;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.annimon.stream.Stream;
import com.cyvotor.pablo.component.decoration.SpanTypes;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

public class EachSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int orientation;
    private SpacingInfo defaultInfo;
    /**
     * Own copy of the given list; its order matters because every lookup takes the first match.
     */
    private List<SpacingInfo> spacingInfos = new ArrayList<>();

    public EachSpacingItemDecoration(List<SpacingInfo> spacingInfos) {
        this.spacingInfos.addAll(spacingInfos);
        // First entry flagged normal, else a zero Rect, so with no normal entry an unmatched item
        // gets no spacing.
        defaultInfo = Stream.of(this.spacingInfos)
                .filter(EachSpacingItemDecoration::isNormal)
                .findFirst()
                .orElse(new SpacingInfo(0, false, false, new Rect(0, 0, 0, 0)));
    }

    private static boolean isNormal(SpacingInfo spacingInfo) {
        return spacingInfo.isNormal();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        orientation = SpanTypes.getSpanType(recyclerView.getLayoutManager());
        int position = recyclerView.getChildAdapterPosition(view);
        if (orientation == 1 || orientation == 0) {
            SpacingInfo spacingInfo = findSpacingInfo(position, state.getItemCount());
            outRect.set(spacingInfo.getSpacing());
        }
    }

    private SpacingInfo findSpacingInfo(int position, int itemCount) {
        // With 5 items, position 4 takes the last entry even when another entry has index 4.
        if (position == itemCount - 1) {
            return Stream.of(spacingInfos)
                    .filter(EachSpacingItemDecoration::isLast)
                    .findFirst()
                    .orElse(defaultInfo);
        } else {
            return Stream.of(spacingInfos)
                    .filter(p -> hasIndex(position, p))
                    .findFirst()
                    .orElse(defaultInfo);
        }
    }

    private static boolean isLast(SpacingInfo spacingInfo) {
        return spacingInfo.isLast();
    }

    private static boolean hasIndex(int position, SpacingInfo spacingInfo) {
        return position == spacingInfo.getIndex();
    }

    @Data
    @AllArgsConstructor
    public static class SpacingInfo {
        int index;
        boolean last;
        boolean normal;
        Rect spacing;
    }
}
