/*
 * Sets the spacing around each RecyclerView item according to the adapter's item view type.
 * Full-width rows get fixed top and bottom gaps, while types 51 and 152 form a two-column grid
 * whose insets depend on the column. The last cells of a grid run get a larger bottom gap before a
 * different row type or the end of the list. Insets are built once through dipToPx with int
 * truncation. The decoration needs an ObservableListAdapter and, for the grid types, a
 * GridLayoutManager.
 */
package com.cyvotor.pablo.fragment;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvotor.pablo.component.adapter.ObservableListAdapter;
import com.cyvotor.pablo.util.DisplayUtils;
import com.tencent.mm.opensdk.utils.Log;

public class PlaylistGridItemDecoration extends RecyclerView.ItemDecoration {
  /**
   * Sides of 16dp, top of 0 and bottom of 9.5dp; most types reuse this top and bottom.
   */
  Rect defaultInsets;
  /**
   * Grid cells get 11dp on the outer edge and 1dp toward the gutter, so a left and right pair
   * leave 2dp between them.
   */
  Rect leftColumnInsets;
  Rect rightColumnInsets;

  /**
   * Added in pixels to the 10dp bottom gap at the end of the list; it stays 0 until
   * setExtraBottomSpacing is called.
   */
  int extraBottomSpacing;

  public PlaylistGridItemDecoration() {
    this.defaultInsets =
        new Rect((int) DisplayUtils.dipToPx(16), (int) DisplayUtils.dipToPx(0),
            (int) DisplayUtils.dipToPx(16), (int) DisplayUtils.dipToPx(9.5f));
    this.leftColumnInsets =
        new Rect((int) DisplayUtils.dipToPx(11), (int) DisplayUtils.dipToPx(5),
            (int) DisplayUtils.dipToPx(1), (int) DisplayUtils.dipToPx(0));
    this.rightColumnInsets =
        new Rect((int) DisplayUtils.dipToPx(1), (int) DisplayUtils.dipToPx(5),
            (int) DisplayUtils.dipToPx(11), (int) DisplayUtils.dipToPx(0));
  }

  public void setExtraBottomSpacing(int extraBottomSpacing) {
    this.extraBottomSpacing = extraBottomSpacing;
  }

  @Override
  public void getItemOffsets(Rect out, View view, RecyclerView parent,
      RecyclerView.State state) {
    int position = parent.getChildAdapterPosition(view);
    // Throws ClassCastException if the list uses any other adapter type.
    ObservableListAdapter adapter = (ObservableListAdapter) parent.getAdapter();
    int count = adapter.getItemCount();
    // For NO_POSITION, out is left untouched.
    if (position != RecyclerView.NO_POSITION) {
      int viewType = adapter.getItemViewType(position);
      switch (viewType) {
        // Types 2 and 4 keep the 16dp sides. Types 3, 151, 8 and unlisted types get zero sides
        // with the default top and bottom.
        case 2:
        case 4:
          out.set(defaultInsets.left,
              defaultInsets.top,
              defaultInsets.right,
              defaultInsets.bottom);
          break;
        case 3:
        case 151:
          out.set(0,
              defaultInsets.top,
              0,
              defaultInsets.bottom);
          break;
        case 13:
        case 14:
        case 17:
          out.set(0,
              defaultInsets.top,
              0,
              (int) DisplayUtils.dipToPx(18));
          break;
        case 11:
          out.set(0,
              defaultInsets.top,
              0,
              (int) DisplayUtils.dipToPx(10));
          break;
        case 12:
          out.set(0,
              defaultInsets.top,
              0,
              (int) DisplayUtils.dipToPx(17.5f));
          break;
        case 9:
          out.set(0,
              defaultInsets.top,
              0,
              (int) DisplayUtils.dipToPx(8));
          break;
        case 16:
          out.set(defaultInsets.left,
              (int) DisplayUtils.dipToPx(3),
              defaultInsets.right,
              (int) DisplayUtils.dipToPx(14));
          break;
        case 10:
          out.set(0,
              (int) DisplayUtils.dipToPx(3),
              0,
              (int) DisplayUtils.dipToPx(16.5f));
          break;
        case 51:
        case 152:
          // Two-column grid items: inset by column, with extra bottom space at the end of a run.
          GridLayoutManager layoutManager =
              (GridLayoutManager) parent.getLayoutManager();
          int spanCount = layoutManager.getSpanCount();
          // For the two-span grid this is 0 or 1; any other index leaves out as it was.
          int columnIndex =
              layoutManager.getSpanSizeLookup()
                  .getSpanIndex(position, spanCount);
          if (columnIndex == 0) {
            out.set(leftColumnInsets.left,
                leftColumnInsets.top,
                leftColumnInsets.right,
                leftColumnInsets.bottom);
            // The last two positions may share the final row, so they take the end gap. This guard
            // also keeps the reads of position+1 and position+2 below inside the list.
            if (position != count - 2 && position != count - 1) {
              // A left cell followed by another type ends its run alone, so it gets the default
              // 9.5dp bottom instead of 0.
              if (adapter.getItemViewType(position) != adapter.getItemViewType(position + 1)) {
                Log.d("longuglyview", "case 222");
                out.set(leftColumnInsets.left,
                    leftColumnInsets.top,
                    leftColumnInsets.right,
                    defaultInsets.bottom);
              } else if (position <= count - 3 && adapter.getItemViewType(position) == adapter.getItemViewType(
                  position + 1) && adapter.getItemViewType(position) != adapter.getItemViewType(
                  position + 2)) {
                // Reached when this pair is the last full row before another type. Example: count
                // 10, with types 51 at positions 4 and 5 but not at 6, gives position 4 a 9.5dp
                // bottom.
                Log.d("longuglyview", "case 333");
                out.set(leftColumnInsets.left,
                    leftColumnInsets.top,
                    leftColumnInsets.right,
                    defaultInsets.bottom);
              }
            } else {
              // Example: with count 10, position 8 is count-2, so its bottom becomes dipToPx(10)
              // plus extraBottomSpacing.
              Log.d("longuglyview", "case 111");
              out.set(leftColumnInsets.left,
                  leftColumnInsets.top,
                  leftColumnInsets.right,
                  (int) DisplayUtils.dipToPx(10) + extraBottomSpacing);
            }
          } else if (columnIndex == 1) {
            out.set(rightColumnInsets.left,
                rightColumnInsets.top,
                rightColumnInsets.right,
                rightColumnInsets.bottom);
            // Only the last position takes the end gap here. A right cell at count-2 still has a
            // left cell after it, on the next row.
            if (position == count - 1) {
              Log.d("longuglyview", "case 444");
              out.set(rightColumnInsets.left,
                  rightColumnInsets.top,
                  rightColumnInsets.right,
                  (int) DisplayUtils.dipToPx(10) + extraBottomSpacing);
            } else if (adapter.getItemViewType(position) != adapter.getItemViewType(position + 1)) {
              // A right cell followed by another type closes the run, so its bottom becomes the
              // default 9.5dp.
              Log.d("longuglyview", "case 555");
              out.set(rightColumnInsets.left,
                  rightColumnInsets.top,
                  rightColumnInsets.right,
                  defaultInsets.bottom);
            }
          }
          break;
        case 8:
          out.set(0,
              defaultInsets.top,
              0,
              defaultInsets.bottom);
          break;
        default:
          out.set(0,
              defaultInsets.top,
              0,
              defaultInsets.bottom);
      }
    }
  }

}
