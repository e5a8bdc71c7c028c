/*
 * Snaps a RecyclerView with a LinearLayoutManager or GridLayoutManager so that scrolling stops on
 * a page boundary. attachToRecyclerView picks the axis and layout direction and measures the item
 * size. A fast fling passes through onFling to findTargetSnapPosition, which moves currentPage by
 * pageDistance items; after a slow drag, findSnapView picks the first fully visible item and syncs
 * currentPage to it. calculateDistanceToFinalSnap turns the chosen view into a pixel offset and
 * reports it to the listener, and the scroller from createScroller runs that offset with a cubic
 * ease-out; currentPage, itemSize and pageDistance are shared across these calls.
 */
package com.cyvotor.pablo.view.component;

import android.annotation.TargetApi;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Snaps the RecyclerView page by page.
 */
public class PagingClipEndSnapHelper extends SnapHelper {

    private OnPageChangeListener listener;
    private RecyclerView recyclerView;
    private int snapPosition = -1;
    /**
     * Items that fill one screen along the scroll axis times the span count; the step currentPage
     * moves per fling.
     */
    private int pageDistance;
    private int maxScrollDistance;
    /**
     * Zero until a child has been measured; once nonzero, itemSize and pageDistance are not
     * computed again.
     */
    private int itemSize;

    /**
     * Adapter position taken as the current page start; written by both findSnapView and
     * findTargetSnapPosition, so a fling counts from where the last snap left off.
     */
    private int currentPage = 0;

    private OrientationHelper horizontalHelper;
    private OrientationHelper verticalHelper;
    private OrientationHelper orientationHelper;
    private PageOffsetHelper offsetHelper;

    private final int itemsPerPage;
    /**
     * Fling speed in pixels per second; below it on both axes the helper does not take the fling.
     */
    private final int minFlingVelocity = 1000;
    /**
     * Extra inset in pixels subtracted from the snap distance when greater than 0.
     */
    private int padding = 0;

    /**
     * Cubic ease-out, f(t) = (t-1)^3 + 1: t = 0.5 gives 0.875, so most of the distance is covered
     * early.
     */
    private static final Interpolator SCROLL_INTERPOLATOR = new Interpolator() {
        public float getInterpolation(float fraction) {
            fraction -= 1.0f;
            return fraction * fraction * fraction + 1.0f;
        }
    };

    /**
     * Both callbacks get the adapter position of the view being snapped to.
     */
    public interface OnPageChangeListener {
        void onPageChanged(int pageChanged);
        void onPageSettled(int pageSettled);
    }

    /**
     * @param itemsPerPage how many items per page
     */
    public PagingClipEndSnapHelper(int itemsPerPage, int paddingPixel) {
        super();
        this.itemsPerPage = itemsPerPage;
        this.padding = paddingPixel;
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        // Reattaching the same view skips rebuilding the helpers and the item size.
        if (this.recyclerView == recyclerView) {
            super.attachToRecyclerView(recyclerView);
            return;
        }

        if (recyclerView != null) {
            this.recyclerView = recyclerView;
            // The layout manager must be set before attaching and be a LinearLayoutManager or a
            // subclass, or this cast fails.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            if (layoutManager.canScrollHorizontally()) {
                this.orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager);
                // Only a horizontal list honours RTL; a vertical one always measures from the
                // start edge.
                this.offsetHelper = new PageOffsetHelper(ViewCompat.getLayoutDirection(this.recyclerView));
            } else {
                if (!layoutManager.canScrollVertically()) {
                    throw new IllegalStateException("RecyclerView must be scrollable");
                }

                this.orientationHelper = OrientationHelper.createVerticalHelper(layoutManager);
                this.offsetHelper = new PageOffsetHelper(View.LAYOUT_DIRECTION_LTR);
            }

            // Children may not be laid out yet; then itemSize stays 0 and findTargetSnapPosition
            // retries.
            this.ensureItemSize(layoutManager);
        }
        super.attachToRecyclerView(recyclerView);
    }

    /**
     * Picks which calculateDistance overload calculateDistanceToFinalSnap uses.
     */
    private boolean hasPadding() {
        return padding > 0;
    }

    /**
     * reverse is true only for a horizontal list laid out RTL, as set in attachToRecyclerView.
     */
    private class PageOffsetHelper {
        private final boolean reverse;

        @TargetApi(17)
        PageOffsetHelper(int layoutDirection) {
            this.reverse = layoutDirection == View.LAYOUT_DIRECTION_RTL;
        }

        /**
         * Without padding, the distance is the view's decorated start in LTR, or in RTL its
         * decorated end minus the RecyclerView width, so an end at 1000 in a list 1080 wide gives
         * -80.
         */
        int calculateDistance(View view) {
            return this.reverse
                    ? orientationHelper.getDecoratedEnd(view) - PagingClipEndSnapHelper.this.recyclerView.getWidth()
                    : orientationHelper.getDecoratedStart(view);
        }

        /**
         * Subtracts helper.getStartAfterPadding() and the padding. Example, LTR: getDecoratedStart(view)=120, getStartAfterPadding()=16, padding 8 gives
         * 96. The reverse branch still reads orientationHelper for getDecoratedEnd(view).
         */
        int calculateDistance(View view, OrientationHelper helper) {
            return this.reverse
                    ? orientationHelper.getDecoratedEnd(view) - PagingClipEndSnapHelper.this.recyclerView.getWidth() - helper.getStartAfterPadding() - padding
                    : helper.getDecoratedStart(view) - helper.getStartAfterPadding() - padding;
        }
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        // out[0] is dx and out[1] is dy; an axis the manager cannot scroll stays 0.
        int[] out = new int[2];

        if (layoutManager.canScrollHorizontally()) {
            out[0] = hasPadding() ? offsetHelper.calculateDistance(targetView, this.getHorizontalHelper(layoutManager)) : offsetHelper.calculateDistance(targetView);
        }

        if (layoutManager.canScrollVertically()) {
            out[1] = hasPadding() ? offsetHelper.calculateDistance(targetView, this.getVerticalHelper(layoutManager)) : offsetHelper.calculateDistance(targetView);
        }

        // A zero distance on both axes is reported as settled, anything else as changed. Both get
        // getPosition() of the target view.
        if (listener != null) {
            if (out[0] == 0 && out[1] == 0) {
                listener.onPageSettled(layoutManager.getPosition(targetView));
            } else {
                listener.onPageChanged(layoutManager.getPosition(targetView));
            }
        }
        return out;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        // If no child has been measured yet, pageDistance stays 0 and a fling leaves currentPage
        // where it was.
        ensureItemSize(layoutManager);
        int spanCount = getSpanCount(linearLayoutManager);
        // Horizontal velocity wins. A nonzero velocityX returns currentPage unchanged when canScrollHorizontally() is
        // false.
        if (velocityX != 0) {
            // With currentPage 6 and pageDistance 6, a positive velocity moves to 12 and a
            // negative one to 0, before the clamp.
            int direction = velocityX > 0 ? 1 : -1;
            if (linearLayoutManager.canScrollHorizontally()) {
                currentPage += direction * pageDistance;
                // Clamped to 0..getItemCount()-1-(pageDistance/spanCount-1). With getItemCount()=20, pageDistance 6 and
                // spanCount 2, the range is 0..17.
                currentPage = Math.max(0, Math.min(currentPage, linearLayoutManager.getItemCount() - 1 - (pageDistance / spanCount - 1)));
            }
            return currentPage;
        }

        if (velocityY != 0) {
            int direction = velocityY > 0 ? 1 : -1;
            if (linearLayoutManager.canScrollVertically()) {
                currentPage += direction * pageDistance;
                currentPage = Math.max(0, Math.min(currentPage, linearLayoutManager.getItemCount() - 1 - (pageDistance / spanCount - 1)));
            }
            return currentPage;
        }
        // -1 is RecyclerView.NO_POSITION, which SnapHelper takes as no fling target.
        return -1;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // A result of -1 keeps currentPage unchanged and yields no view, so no snap follows.
        final int position = findSnapPosition((LinearLayoutManager) layoutManager);
        if (position != -1) {
            currentPage = position;
        }

        final View snapView = position == -1 ? null : layoutManager.findViewByPosition(position);
        if (snapView == null) {
            Log.d("PagingClipEndSnapHelper", "<<<<findSnapView is returning null!");
        }
        Log.d("PagingClipEndSnapHelper", "<<<<findSnapView snapos=" + position);
        return snapView;
    }

    private int findSnapPosition(LinearLayoutManager layoutManager) {
        OrientationHelper helper;
        if (layoutManager.canScrollHorizontally()) {
            helper = getHorizontalHelper(layoutManager);
        } else {
            helper = getVerticalHelper(layoutManager);
        }
        // -1 when no item is fully visible, which leaves result at -1.
        int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        boolean isGrid = layoutManager instanceof GridLayoutManager;
        // In a grid the candidate moves to the last cell of its row, unless that is past getItemCount(). With
        // span 3 and a candidate of 6, it becomes 8.
        if (isGrid && firstCompletelyVisibleItemPosition > -1) {
            int lastInRow = getSpanCount(layoutManager) + firstCompletelyVisibleItemPosition - 1;
            if (lastInRow < layoutManager.getItemCount()) {
                firstCompletelyVisibleItemPosition = lastInRow;
            }
        }
        // When findLastCompletelyVisibleItemPosition() equals getItemCount()-1, no snap position is chosen and -1 is returned.
        boolean isLastPage = layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1;
        int result = -1;

        if (firstCompletelyVisibleItemPosition != -1 && !isLastPage) {
            // If getDecoratedEnd() is under half of getDecoratedMeasurement(), or getDecoratedEnd() is at most 0, the snap moves to the next
            // position.
            final View currentView = layoutManager.findViewByPosition(firstCompletelyVisibleItemPosition);
            // 当前显示不完整
            if (helper.getDecoratedEnd(currentView) < helper.getDecoratedMeasurement(currentView) / 2 || helper.getDecoratedEnd(currentView) <= 0) {
                // 是最后一项
                if (isLastPage) {
                    snapPosition = -1;
                    result = -1;
                } else {
                    // 否则 从下一页开始
                    firstCompletelyVisibleItemPosition++;
                    // Example: an item 300 long whose decorated end is 120 gives 120 < 150, so
                    // candidate 4 becomes 5.
                    snapPosition = firstCompletelyVisibleItemPosition;
                    result = firstCompletelyVisibleItemPosition;
                }
            } else {
                // Otherwise the candidate itself is the snap position.
                snapPosition = firstCompletelyVisibleItemPosition;
                result = firstCompletelyVisibleItemPosition;
            }
        }
        return result;
    }

    /**
     * Measures child 0 once and divides the RecyclerView size by it with integer division: width
     * 1080 and item 300 give 3 items per screen, so pageDistance is 3, or 6 with 2 spans. It reads
     * the attached recyclerView, so it must run after attach.
     */
    private void ensureItemSize(RecyclerView.LayoutManager layoutManager) {
        if (itemSize != 0) {
            return;
        }
        final View view = layoutManager.getChildAt(0);
        if (view == null) {
            return;
        }
        if (layoutManager.canScrollHorizontally()) {
            itemSize = view.getWidth();
            pageDistance = getSpanCount(layoutManager) * (recyclerView.getWidth() / itemSize);
        } else if (layoutManager.canScrollVertically()) {
            itemSize = view.getHeight();
            pageDistance = getSpanCount(layoutManager) * (recyclerView.getHeight() / itemSize);
        }
        maxScrollDistance = pageDistance * itemsPerPage;
    }

    private int getSpanCount(RecyclerView.LayoutManager layoutManager) {
        // A plain LinearLayoutManager counts as one span.
        return layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        // Returning false lets RecyclerView run its own fling; findSnapView then snaps once
        // scrolling stops.
        if (Math.abs(velocityY) < minFlingVelocity && Math.abs(velocityX) < minFlingVelocity) {
            Log.d("PagingClipEndSnapHelper", "onFling " + velocityX + " " + velocityY + " < minVelocity return");
            return false;
        }
        return super.onFling(velocityX, velocityY);
    }

    protected LinearSmoothScroller createPagingScroller(RecyclerView.LayoutManager layoutManager) {
        // Null makes SnapHelper skip the fling snap; LinearLayoutManager provides
        // ScrollVectorProvider, so it passes.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return null;
        }
        return new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
                // Recomputes the offset once the target is laid out, which also notifies the
                // listener again.
                int[] out = calculateDistanceToFinalSnap(recyclerView.getLayoutManager(), targetView);
                final int dx = out[0];
                final int dy = out[1];
                // Duration comes from the longer axis; at 0 the action is left as it is.
                final int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                if (time > 0) {
                    action.update(dx, dy, time, SCROLL_INTERPOLATOR);
                }
            }

            // 100/densityDpi ms per pixel: at 480 dpi about 0.21 ms, so 1000 px is about 208 ms
            // before calculateTimeForDeceleration() is applied.
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return 100F / displayMetrics.densityDpi;
            }
        };
    }

    @Override
    protected RecyclerView.SmoothScroller createScroller(RecyclerView.LayoutManager layoutManager) {
        // The paging scroller replaces SnapHelper's default one for flings.
        return createPagingScroller(layoutManager);
    }

    /**
     * Created on first use and cached, so it stays bound to the first layout manager it was given;
     * calculateDistance(View) reads orientationHelper instead.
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
