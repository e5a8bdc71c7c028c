/*
 * Snaps a LinearLayoutManager list so the chosen item's decorated start edge meets the padded
 * start of the list, moved by a settable offset. RecyclerView's snapping asks findSnapView for the
 * target. That target is the first visible item or, when less than half of it remains in view, the
 * item after it. calculateDistanceToFinalSnap then gives the scroll needed on each axis.
 * OrientationHelpers are created lazily and kept per axis across calls.
 */
package com.cyvotor.pablo.common;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.view.View;

public class CenterSnapHelper extends LinearSnapHelper {
    private OrientationHelper verticalHelper;
    private OrientationHelper horizontalHelper;
    /**
     * Pixels added to every snap distance, 0 until setOffset is called; a positive value scrolls
     * that much further, so the item settles that many pixels before the padded start edge.
     */
    private float offset;

    public void setOffset(float offset) {
        this.offset = offset;
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        // Index 0 holds the horizontal scroll and index 1 the vertical one; an axis the manager
        // cannot scroll stays at 0.
        int[] out = new int[2];

        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToTarget(targetView, getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToTarget(targetView, getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }

        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            // A manager that does not scroll horizontally is handled with the vertical helper,
            // even if it scrolls on neither axis.
            if (layoutManager.canScrollHorizontally()) {
                return findCenterView(layoutManager, getHorizontalHelper(layoutManager));
            } else {
                return findCenterView(layoutManager, getVerticalHelper(layoutManager));
            }
        }
        return super.findSnapView(layoutManager);
    }

    private int distanceToTarget(View targetView, OrientationHelper helper) {
        // Truncated toward zero after adding the offset; e.g. getDecoratedStart() 120, getStartAfterPadding() 40 and offset 10.5 give
        // 90.
        return (int) (helper.getDecoratedStart(targetView) - helper.getStartAfterPadding() + offset);
    }

    private View findCenterView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            // The first position includes a partly shown item, while the last position counts only
            // items shown in full.
            int firstChild = manager.findFirstVisibleItemPosition();
            int lastChild = manager.findLastCompletelyVisibleItemPosition();

            // No snap target while the last index from findLastCompletelyVisibleItemPosition() equals getItemCount() minus one, nor when no first
            // position exists.
            boolean isLastItemEmpty = (lastChild == layoutManager.getItemCount()-1);

            // NO_POSITION comes back when no child is laid out, for example with an empty adapter.
            if (firstChild == RecyclerView.NO_POSITION || isLastItemEmpty) {
                return null;
            }

            // Integer halving: getDecoratedEnd() 30 against getDecoratedMeasurement() 51 compares 30 with 25, so the first child wins;
            // getDecoratedEnd() of 0 never does.
            View child = layoutManager.findViewByPosition(firstChild);

            // center view is the first which has half of its size is within view bounds
            if (helper.getDecoratedEnd(child) >= helper.getDecoratedMeasurement(child) / 2 && helper.getDecoratedEnd(child) > 0) {
                return child;
            } else {
                // we have bound hitting case
                if (manager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount()-1) {
                    // we hit end
                    return null;
                }
                // findViewByPosition returns null when the next position has no laid-out view,
                // which leaves nothing to snap to.
                return layoutManager.findViewByPosition(firstChild+1);
            }
        }

        return super.findSnapView(layoutManager);
    }

    /**
     * The helper is built on the first call and cached in the field; later calls return it
     * whichever manager they pass.
     */
    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }
}
