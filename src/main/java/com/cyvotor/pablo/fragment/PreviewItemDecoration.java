/*
 * Sets RecyclerView item offsets by adapter view type: types 51 and 152 sit in a two-span grid and
 * get column-specific insets that meet in a narrow gutter, while other types get full-width or
 * edge-to-edge offsets. All sizes come from DisplayUtils.dipToPx and are truncated to ints when
 * the decoration is built. It casts the adapter to ObservableListAdapter and, for grid items, the
 * layout manager to GridLayoutManager, so it works only with those.
 */
package com.cyvotor.pablo.fragment;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvotor.pablo.component.adapter.ObservableListAdapter;
import com.cyvotor.pablo.util.DisplayUtils;

public class PreviewItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Each Rect holds left, top, right, bottom offsets; the two column paddings put 11 dp on the
     * outer edge and 1 dp on the inner edge, so adjacent grid cells are 2 dp apart.
     */
    Rect defaultPadding = new Rect((int) DisplayUtils.dipToPx(16), //left
            (int) DisplayUtils.dipToPx(0), //top
            (int) DisplayUtils.dipToPx(16), //right
            (int) DisplayUtils.dipToPx(9.5f)); //bottom
    Rect leftColumnPadding = new Rect((int) DisplayUtils.dipToPx(11), //left
            (int) DisplayUtils.dipToPx(5), //top
            (int) DisplayUtils.dipToPx(1), //right
            (int) DisplayUtils.dipToPx(0)); //bottom
    Rect rightColumnPadding = new Rect((int) DisplayUtils.dipToPx(1), //left
            (int) DisplayUtils.dipToPx(5), //top
            (int) DisplayUtils.dipToPx(11), //right
            (int) DisplayUtils.dipToPx(0)); //bottom

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // A view whose adapter position is unknown yields -1 and gets no offset set here.
        int position = parent.getChildAdapterPosition(view);
        ObservableListAdapter adapter = (ObservableListAdapter) parent.getAdapter();
        int totalItemCount = adapter.getItemCount();
        if (position != -1) {
            int viewType = adapter.getItemViewType(position);

            if (viewType == 51 || viewType == 152) {
                GridLayoutManager lm = (GridLayoutManager) parent.getLayoutManager();
                GridLayoutManager.SpanSizeLookup lookup = lm.getSpanSizeLookup();

                int spanCount = lm.getSpanCount();

                // With a span count of 2 and grid items taking one span each, the index is 0 for
                // the left column and 1 for the right.
                int spanIndex = lookup.getSpanIndex(position, spanCount);

                if (spanIndex == 0) {
                    outRect.set(leftColumnPadding.left, leftColumnPadding.top, leftColumnPadding.right, leftColumnPadding.bottom);
                } else if (spanIndex == 1) {
                    outRect.set(rightColumnPadding.left, rightColumnPadding.top, rightColumnPadding.right, rightColumnPadding.bottom);
                }

                // Item compared with to detect the last row of this section
                int nextPosition = position + (spanIndex == 0 ? 2 : 1);
                // The default bottom inset closes a grid run: the last two adapter positions, or
                // an item whose counterpart on the next row has another view type. Example with 10
                // items: position 6 at span 0 compares with position 8; if 8 is a type-2 row,
                // position 6 gets the 9.5 dp bottom. Since && binds tighter than ||, the bounds
                // check guards only the type comparison.
                if (position == totalItemCount - 2 || position == totalItemCount - 1 || nextPosition <= totalItemCount - 1
                        && adapter.getItemViewType(position) != adapter.getItemViewType(nextPosition)) {
                    if (spanIndex == 0) {
                        outRect.set(leftColumnPadding.left, leftColumnPadding.top, leftColumnPadding.right, defaultPadding.bottom);
                    } else if (spanIndex == 1) {
                        outRect.set(rightColumnPadding.left, rightColumnPadding.top, rightColumnPadding.right, defaultPadding.bottom);
                    }
                }

            } else if (viewType == 2 || viewType == 4) {
                // Full-width rows get 16 dp side insets and no top inset.
                outRect.set(defaultPadding.left, defaultPadding.top, defaultPadding.right, defaultPadding.bottom);

            } else if (viewType == 11) {
                // The edge-to-edge types below differ mainly in bottom inset: 10, 17.5, 8 and 18
                // dp, or the default 9.5 dp.
                outRect.set(0, defaultPadding.top, 0, (int) DisplayUtils.dipToPx(10));

            } else if (viewType == 12) {
                outRect.set(0, defaultPadding.top, 0, (int) DisplayUtils.dipToPx(17.5f));

            } else if (viewType == 9) {
                outRect.set(0, defaultPadding.top, 0, (int) DisplayUtils.dipToPx(8));

            } else if (viewType == 16) {
                // Type 16 keeps the 16 dp side insets but uses its own 3 dp top and 14 dp bottom.
                outRect.set(defaultPadding.left, (int) DisplayUtils.dipToPx(3), defaultPadding.right, (int) DisplayUtils.dipToPx(14));

            }  else if (viewType == 10) {
                outRect.set(0, (int) DisplayUtils.dipToPx(3), 0, (int) DisplayUtils.dipToPx(16.5f));

            } else if (viewType == 3 || viewType == 151) {
                outRect.set(0, defaultPadding.top, 0, defaultPadding.bottom);

            } else if (viewType == 13 || viewType == 14 || viewType == 17) {
                outRect.set(0, defaultPadding.top, 0, (int) DisplayUtils.dipToPx(18));

            } else {
                // Any other view type, including ones added later, gets no side insets and the
                // default bottom.
                outRect.set(0, defaultPadding.top, 0, defaultPadding.bottom);
            }
        }
    }
}
