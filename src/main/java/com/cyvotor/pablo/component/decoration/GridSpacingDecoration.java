/*
 * Spaces the items of a GridLayoutManager so the two sides of each gap between neighbours in a row
 * add up to spaceWidth, and puts spaceHeight above every row after the first. With includeEdge the
 * first row gets spaceHeight above it too. Sizes come per position from an ItemSizeProvider, in
 * px. The dp constructor converts once through ConstantSizeProvider. With reverse, the outer edges
 * of a row also get the full spaceWidth.
 */
package com.cyvotor.pablo.component.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.cyvotor.pablo.util.DisplayUtils;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
	private ItemSizeProvider sizeProvider;
	private boolean reverse;
	private boolean includeEdge;

	public GridSpacingDecoration(int spaceWidthDp, int spaceHeightDp, boolean reverse, boolean includeEdge) {
		this(new ConstantSizeProvider(spaceWidthDp, spaceHeightDp), reverse, includeEdge);
	}

	public GridSpacingDecoration(ItemSizeProvider sizeProvider, boolean reverse, boolean includeEdge) {
		super();
		this.sizeProvider = sizeProvider;
		this.reverse = reverse;
		this.includeEdge = includeEdge;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
	                           RecyclerView.State state) {
		final int pos = parent.getChildAdapterPosition(view);
		if(pos == RecyclerView.NO_POSITION) {
			return;
		}

		// The cast requires a GridLayoutManager; a different manager throws ClassCastException.
		final GridLayoutManager layoutManager = (GridLayoutManager)parent.getLayoutManager();

		final int spanCount = layoutManager.getSpanCount();
		final int spanSize = layoutManager.getSpanSizeLookup().getSpanSize(pos);

		final int spanIndex = layoutManager.getSpanSizeLookup().getSpanIndex(pos, spanCount);
		final int spanGroupIndex = layoutManager.getSpanSizeLookup().getSpanGroupIndex(pos, spanCount);

		// Assumes every item in the row has the same span size. Example: spanCount 4 and spanSize
		// 2 give 2 items per row, and spanIndex 2 maps to itemIndex 1. Integer division truncates.
		int itemCount = spanCount / spanSize;
		int itemIndex = spanIndex / spanSize;

		Log.d("gridanalysis", "position : " + pos + "spanCount : " + spanCount
						+ "spanSize : " + spanSize + "spanIndex :" + spanIndex + "spanGroupIndex : "
						+ spanGroupIndex);

		int sizes[] = sizeProvider.getItemSizes(pos);
		int spaceWidth = sizes[0];
		int spaceHeight = sizes[1];
		if(reverse) {
			// Example with 3 items per row and width 30: reverse gives (30,10), (20,20), (10,30);
			// the normal branch gives (0,20), (10,10), (20,0). Each inner gap sums to 30 either
			// way.
			outRect.left = spaceWidth - spaceWidth * itemIndex / itemCount;
			outRect.right = spaceWidth * (itemIndex + 1) / itemCount;
		} else {
			outRect.left = spaceWidth * itemIndex / itemCount;
			outRect.right = spaceWidth - spaceWidth * (itemIndex + 1) / itemCount;
		}
		if(spanGroupIndex > 0 || includeEdge) {
			outRect.top = spaceHeight;
		}
	}

	private static class ConstantSizeProvider implements ItemSizeProvider {
		private int[] sizes;

		ConstantSizeProvider(int spaceWidthDp, int spaceHeightDp) {
			sizes = new int[] {(int)DisplayUtils.dipToPx(spaceWidthDp), (int)DisplayUtils.dipToPx(spaceHeightDp)};
		}

		@Override
		public int[] getItemSizes(int position) {
			return sizes;
		}
	}

	/**
	 * Returns {width, height} in px; only indexes 0 and 1 are read.
	 */
	public interface ItemSizeProvider {
		int[] getItemSizes(int position);
	}
}
