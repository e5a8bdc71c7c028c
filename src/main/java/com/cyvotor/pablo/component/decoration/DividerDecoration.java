/*
 * Adds spacing, and optionally a drawn divider, between the items of a RecyclerView that uses a
 * LinearLayoutManager. Both are chosen by the pair of view types on either side of the gap.
 * setSize and setDivider store a size (converted from dp to px) and an optional drawable under the
 * key (previous type, next type). getItemOffsets reserves that space after each item, plus before
 * the first item. onDraw paints the stored drawable centred in that space. Type -1 stands for "no
 * item", so (-1, t) keys the leading edge and (t, -1) the trailing edge. Pairs without an entry
 * get defaultSize and draw nothing.
 */
package com.cyvotor.pablo.component.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;

import com.cyvotor.pablo.util.DisplayUtils;

import java.util.HashMap;
import java.util.Map;

public class DividerDecoration<T extends Enum> extends RecyclerView.ItemDecoration {

	/**
	 * Keys are (previous view type, next view type). Pair compares by contents, so a freshly
	 * created Pair in getSize or getDivider finds the stored entry.
	 */
	private Map<Pair<Integer, Integer>, Integer> sizeOverrides = new HashMap<>();
	private Map<Pair<Integer, Integer>, Drawable> drawableOverrides = new HashMap<>();

	/**
	 * Pixels, already converted from dp. Used for every pair that has no entry in sizeOverrides.
	 */
	private int defaultSize;

	/**
	 * Scratch rect shared by all children in a draw pass. Each getDecoratedBoundsWithMargins call
	 * overwrites it.
	 */
	private final Rect bounds = new Rect();
	private Context context;

	/**
	 * A default of 0 dp means pairs without an override get no gap at all.
	 */
	public DividerDecoration(Context context) {
		this(context, 0);
	}

	public DividerDecoration(Context context, float defaultSize) {
		this.context = context;
		this.defaultSize = (int)DisplayUtils.dipToPxWithContext(this.context, defaultSize);
	}

	public void setSize(int prevViewType, int nextViewType, float size) {
		setDivider(prevViewType, nextViewType, size, null);

	}


	/**
	 * size is in dp and is converted to px here with the stored context. Calling again for the
	 * same pair replaces its size. A null drawable leaves any drawable stored earlier for that
	 * pair in place.
	 */
	public void setDivider(int prevViewType, int nextViewType, float size,
	                       Drawable dr) {
		int sz = (int)DisplayUtils.dipToPxWithContext(context, size);
		sizeOverrides.put(Pair.create(prevViewType, nextViewType), sz);
		if(dr != null) {
			drawableOverrides.put(Pair.create(prevViewType, nextViewType), dr);
		}
	}

	private boolean isValidPosition(RecyclerView.Adapter adapter, int position) {
		return position >= 0 && position < adapter.getItemCount();
	}

	/**
	 * Returns -1 for any position outside the adapter, such as pos + 1 after the last item or
	 * NO_POSITION (-1). That matches the edge type used in the override keys.
	 */
	private int getItemType(RecyclerView parent, int position) {
		RecyclerView.Adapter adapter = parent.getAdapter();
		if(!isValidPosition(adapter, position)) {
			return -1;
		} else {
			return adapter.getItemViewType(position);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
	                           RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);

		// The cast requires a LinearLayoutManager or a subclass such as GridLayoutManager; any
		// other manager throws ClassCastException.
		LinearLayoutManager layoutManager = (LinearLayoutManager)parent.getLayoutManager();

		if(layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
			setOffsetsVertical(outRect, view, parent);
		} else {
			setOffsetsHorizontal(outRect, view, parent);
		}
	}

	/**
	 * Each item owns the gap below it, keyed (its type, next item's type); only position 0 also
	 * gets a top gap keyed (-1, its type). Example with types A, B: item 0 gets top = size(-1, A)
	 * and bottom = size(A, B), and item 1 gets bottom = size(B, -1).
	 */
	void setOffsetsVertical(Rect outRect, View view, RecyclerView parent) {
		int pos = parent.getChildAdapterPosition(view);
		int prevViewType = getItemType(parent, pos);

		if(pos == 0) {
			outRect.top = getSize(-1, prevViewType);
		}

		int nextViewType = getItemType(parent, pos + 1);
		outRect.bottom = getSize(prevViewType, nextViewType);
	}

	/**
	 * Same scheme along the x axis: a left gap for the first item and a right gap after every
	 * item.
	 */
	void setOffsetsHorizontal(Rect outRect, View view, RecyclerView parent) {
		int pos = parent.getChildAdapterPosition(view);
		int prevViewType = getItemType(parent, pos);

		if(pos == 0) {
			outRect.left = getSize(-1, prevViewType);
		}

		int nextViewType = getItemType(parent, pos + 1);
		outRect.right = getSize(prevViewType, nextViewType);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		super.onDraw(c, parent, state);

		LinearLayoutManager layoutManager = (LinearLayoutManager)parent.getLayoutManager();

		if(layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
			drawVertical(c, parent);
		} else {
			drawHorizontal(c, parent);
		}
	}

	void drawVertical(Canvas c, RecyclerView parent) {
		c.save();
		int left;
		int right;

		// When the list clips to its padding, dividers span only between the side paddings and are
		// clipped to the padded area; otherwise they span the full width.
		if(parent.getClipToPadding()) {
			left = parent.getPaddingLeft();
			right = parent.getWidth() - parent.getPaddingRight();
			c.clipRect(left, parent.getPaddingTop(), right,
					parent.getHeight() - parent.getPaddingBottom());
		} else {
			left = 0;
			right = parent.getWidth();
		}

		int childCount = parent.getChildCount();
		for(int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);
			parent.getDecoratedBoundsWithMargins(child, bounds);

			int pos = parent.getChildAdapterPosition(child);
			int prevViewType = getItemType(parent, pos);
			int nextViewType = getItemType(parent, pos + 1);
			Drawable divider = getDivider(prevViewType, nextViewType);
			// Pairs without a registered drawable keep their spacing but draw nothing.
			if(divider == null) continue;

			int size = getSize(prevViewType, nextViewType);
			// bounds.bottom is the far edge of the item's gap, and the translation term keeps
			// dividers following animated items. Here "top" is the divider's lower edge. Example:
			// size 20 and intrinsic height 4 give top = bounds.bottom - 8 and bottom =
			// bounds.bottom - 12, leaving 8 px on each side.
			int top = bounds.bottom + Math.round(child.getTranslationY())
					- (size - divider.getIntrinsicHeight()) / 2;
			int bottom = top - divider.getIntrinsicHeight();
			divider.setBounds(left, bottom, right, top);
			divider.draw(c);
		}

		c.restore();
	}

	void drawHorizontal(Canvas c, RecyclerView parent) {
		c.save();
		int top;
		int bottom;
		// Mirrors drawVertical: dividers span the padded height and are clipped to the padding
		// when clipToPadding is set.
		if(parent.getClipToPadding()) {
			top = parent.getPaddingTop();
			bottom = parent.getHeight() - parent.getPaddingBottom();
			c.clipRect(parent.getPaddingLeft(), top,
					parent.getWidth() - parent.getPaddingRight(), bottom);
		} else {
			top = 0;
			bottom = parent.getHeight();
		}

		int childCount = parent.getChildCount();
		for(int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);
			parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);

			int pos = parent.getChildAdapterPosition(child);
			int prevViewType = getItemType(parent, pos);
			int nextViewType = getItemType(parent, pos + 1);
			Drawable divider = getDivider(prevViewType, nextViewType);
			if(divider == null) continue;

			int size = getSize(prevViewType, nextViewType);
			// Example: size 10 and intrinsic width 2 give right = bounds.right - 4 and left =
			// bounds.right - 6, so the divider sits centred in the 10 px gap.
			int right = bounds.right + Math.round(child.getTranslationX())
					- (size - divider.getIntrinsicWidth()) / 2;
			int left = right - divider.getIntrinsicWidth();
			divider.setBounds(left, top, right, bottom);
			divider.draw(c);
		}

		c.restore();
	}

	private Drawable getDivider(int prevViewType, int nextViewType) {
		return drawableOverrides.get(Pair.create(prevViewType, nextViewType));
	}

	private int getSize(int prevViewType, int nextViewType) {
		Integer sizeOverride = sizeOverrides.get(Pair.create(prevViewType, nextViewType));
		return sizeOverride == null ? defaultSize : sizeOverride;
	}
}
