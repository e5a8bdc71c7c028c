/*
 * Turns gestures on a RecyclerView into item taps, taps on blank space and long presses on items,
 * using adapter positions. A GestureDetector interprets the touches, but touches that land on any
 * clickable view inside an item are left to that view. The RecyclerView is captured in
 * onInterceptTouchEvent, so the gesture callbacks depend on an intercept having happened first.
 */
package com.cyvotor.pablo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    /**
     * Set on every intercept and read by the gesture callbacks.
     */
    private RecyclerView recyclerView;


    public RecyclerItemClickListener(Context context, final OnItemClickListener listener) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener != null) {
                    // A tap on a child whose adapter position is NO_POSITION reports nothing,
                    // while a tap on empty space calls onBlankClick.
                    View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (childView != null) {
                        int position = recyclerView.getChildAdapterPosition(childView);
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onItemClick(childView, position);
                        }
                    } else {
                        listener.onBlankClick();
                    }
                }
                // Always reports the tap as handled, even when the listener is null.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null) {
                    View touchedView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    // Unlike a tap, a long press on empty space reports nothing.
                    if (touchedView != null && recyclerView.getChildAdapterPosition(touchedView) != RecyclerView.NO_POSITION) {
                        listener.onItemLongClick(touchedView, recyclerView.getChildAdapterPosition(touchedView));
                    }
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        recyclerView = rv;

        // find clickable view(itemView has onclick listener, like a button)
        // ignore all touch events.
        View hitView = ViewHitTester.findViewAt(rv, e.getX(), e.getY(), View::isClickable);
        // Not intercepting lets the clickable view receive the touch and handle it itself.
        if (hitView != null) {
            return false;
        }
        // Intercepts only when the detector reports the event as handled, for example when a tap
        // completes.
        return gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * ViewHitTester is used for find touched view.
     * Item in RecyclerView can be a viewgroup.
     */
    private static class ViewHitTester {
        public interface ViewFilter {
            boolean onFindView(View v);
        }

        public static View findViewAt(ViewGroup viewGroup, float x, float y, ViewFilter filter) {
            return findViewAtRecursive(viewGroup, null, x, y, filter);
        }

        /**
         * Walks the children from the last index to the first. It converts the point into each
         * child's coordinates by subtracting the child's x and y, and goes down into groups that
         * have children. The loop does not stop at a hit, so a match at a lower index replaces one
         * found earlier.
         */
        private static View findViewAtRecursive(ViewGroup viewGroup, View point, float x, float y, ViewFilter filter) {
            for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
                View child = viewGroup.getChildAt(i);

                float translationX = child.getX();
                float translationY = child.getY();
                // The bounds include both edges: a child at x 10 with width 50 matches any x from
                // 10 to 60.
                if (x >= translationX && x <= translationX + child.getWidth() &&
                        y >= translationY && y <= translationY + child.getHeight()) {
                    // In a group, a matching descendant that passes the filter wins. Failing that,
                    // the group itself is taken if it passes the filter.
                    if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 0) {
                        View deepest = findViewAtRecursive((ViewGroup) child, point, x - translationX, y - translationY, filter);
                        if (deepest != null) {
                            if (filter.onFindView(deepest))
                                point = deepest;
                        } else {
                            if (filter.onFindView(child)) {
                                point = child;
                            }
                        }
                    } else if (filter.onFindView(child)) {
                        point = child;
                    }
                }
            }
            return point;
        }
    }

    /**
     * A listener that does nothing, so a subclass can override only the callbacks it needs.
     */
    public static class EmptyOnItemClickListener implements OnItemClickListener {
        @Override
        public void onBlankClick() {

        }

        @Override
        public void onItemClick(View view, int position) {
        }

        @Override
        public void onItemLongClick(View view, int position) {
        }
    }

    public interface OnItemClickListener {
        void onBlankClick();

        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
