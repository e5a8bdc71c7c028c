/*
 * Sets spacing for the publish grid's cells in a two-column pattern. Padding depends only on
 * whether the adapter position is even or odd, and positions 0 and 1 also get extra top space. The
 * constructor converts its four arguments from dp to pixels with DisplayUtils.dipToPx and keeps
 * them in the fields.
 */
package com.cyvotor.pablo.presentation.publish;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvotor.pablo.util.DisplayUtils;

public class PublishItemDecoration extends RecyclerView.ItemDecoration {

  int leftPadding;
  int rightPadding;
  int topPadding;
  int bottomPadding;

  public PublishItemDecoration(int leftPadding, int rightPadding, int topPadding, int bottomPadding) {
    this.leftPadding = (int) DisplayUtils.dipToPx(leftPadding);
    this.rightPadding = (int) DisplayUtils.dipToPx(rightPadding);
    this.topPadding = (int) DisplayUtils.dipToPx(topPadding);
    this.bottomPadding = (int) DisplayUtils.dipToPx(bottomPadding);
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int position = parent.getChildAdapterPosition(view);
    // A view with no adapter position, such as one being removed, gets no offsets from this
    // decoration.
    if (position == -1)
      return;
    parent.getAdapter().getItemViewType(position);
    // Sets the even/odd pattern first; the branches below then override it for the first two
    // positions only.
    doStagerred(outRect, position);
    // the first row gets extra top spacing
    if(position == 0){
      outRect.left = (int) DisplayUtils.dipToPx(6f);
      outRect.right = (int) DisplayUtils.dipToPx(3.5f);
      outRect.top = (int) DisplayUtils.dipToPx(10f);
      outRect.bottom = (int) DisplayUtils.dipToPx(7f);
    } else if(position == 1){
      outRect.left = (int) DisplayUtils.dipToPx(3.5f);
      outRect.right = (int) DisplayUtils.dipToPx(6f);
      outRect.top = (int) DisplayUtils.dipToPx(10f);
      outRect.bottom = (int) DisplayUtils.dipToPx(7f);
    }
  }

  /**
   * Even positions get 6dp left and 3.5dp right and odd positions the reverse, so when even
   * positions sit in the left column two neighbours leave 3.5 + 3.5 = 7dp between them and 6dp at
   * each outer edge, matching the 7dp bottom gap.
   */
  private void doStagerred(Rect outRect, int position) {
    if(position % 2 == 0){
      outRect.left = (int) DisplayUtils.dipToPx(6f);
      outRect.right = (int) DisplayUtils.dipToPx(3.5f);
      outRect.top = (int) DisplayUtils.dipToPx(0f);
      outRect.bottom = (int) DisplayUtils.dipToPx(7f);
    } else {
      outRect.left = (int) DisplayUtils.dipToPx(3.5f);
      outRect.right = (int) DisplayUtils.dipToPx(6f);
      outRect.top = (int) DisplayUtils.dipToPx(0f);
      outRect.bottom = (int) DisplayUtils.dipToPx(7f);
    }
  }
}
