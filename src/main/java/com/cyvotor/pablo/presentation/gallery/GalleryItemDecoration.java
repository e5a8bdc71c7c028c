/*
 * Supplies per-row spacing for a gallery RecyclerView. The constructor converts four dip margins
 * to pixels once, and getItemOffsets picks each child's left, right, top and bottom offsets from
 * the adapter view type of its row. View type 3 gets a two-column pattern keyed on position
 * parity.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import static com.cyvotor.pablo.util.DisplayUtils.dipToPx;

public class GalleryItemDecoration extends RecyclerView.ItemDecoration {
  /**
   * All four values are already in pixels. Left, right and bottom are shared by several view
   * types, while topMargin is used only by the default case.
   */
  int leftMargin; int rightMargin; int topMargin; int btmMargin;
  public GalleryItemDecoration(int left, int right, int top, int btm) {
    this.leftMargin = (int)dipToPx(left);
    this.rightMargin = (int)dipToPx(right);
    this.topMargin = (int)dipToPx(top);
    this.btmMargin = (int)dipToPx(btm);
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    // NO_POSITION comes back for a view whose adapter position is not known, for example one being
    // removed. Returning early leaves outRect as it was passed in.
    int position = parent.getChildAdapterPosition(view);

    if(position == RecyclerView.NO_POSITION) {
      return;
    }

    // Needs an adapter attached to the parent; the offsets are chosen from the view type of the
    // row at this position.
    int viewType = parent.getAdapter().getItemViewType(position);

    // Offsets depend on the row's view type
    switch(viewType) {
      case 0:
        outRect.left = this.leftMargin;
        outRect.right = rightMargin;
        outRect.top = (int)dipToPx(17f);
        outRect.bottom = btmMargin;
        break;
      case 1:
        // Type 1 runs edge to edge horizontally but keeps the same 17dip top as type 0.
        outRect.left = 0;
        outRect.right = 0;
        outRect.top = (int)dipToPx(17f);
        outRect.bottom = btmMargin;
        break;
      case 2:
        outRect.left = this.leftMargin;
        outRect.right = rightMargin;
        outRect.top = (int)dipToPx(27f);
        outRect.bottom = btmMargin;
        break;
      case 3:
        // Odd positions get the full left margin and a 3.5dip inner gap, and even positions mirror
        // that. Position 5 gets left = leftMargin and right = 3.5dip; position 6 gets left =
        // 3.5dip and right = rightMargin. The 7dip between the two columns matches the 7dip bottom
        // gap.
        if(position % 2 == 1) {
          outRect.left = this.leftMargin;
          outRect.right = (int)dipToPx(3.5f);
          outRect.top = 0;
          outRect.bottom = (int)dipToPx(7f);
        } else {
          outRect.left = (int)dipToPx(3.5f);
          outRect.right = this.rightMargin;
          outRect.top = 0;
          outRect.bottom = (int)dipToPx(7f);
        }

        // These checks use absolute adapter positions. Positions 3 and 4 keep the column sides
        // from the parity check above but get a 15dip top instead of 0.
        if(position == 3) {
          outRect.left = this.leftMargin;
          outRect.right = (int)dipToPx(3.5f);
          outRect.top = (int)dipToPx(15f);
          outRect.bottom = (int)dipToPx(7f);
        }

        if(position == 4) {
          outRect.left = (int)dipToPx(3.5f);
          outRect.right = this.rightMargin;
          outRect.top = (int)dipToPx(15f);
          outRect.bottom = (int)dipToPx(7f);
        }

        break;
      default:
        outRect.left = this.leftMargin;
        outRect.right = this.rightMargin;
        // The fallback uses the constructor's side and top margins with a fixed 12dip bottom, so
        // btmMargin is not used here.
        outRect.top = topMargin;
        outRect.bottom = (int)dipToPx(12f);
        break;
    }
  }
}
