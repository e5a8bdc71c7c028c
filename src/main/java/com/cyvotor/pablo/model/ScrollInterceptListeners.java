/*
 * Builds a RecyclerView touch listener that keeps a gesture inside the RecyclerView until the
 * finger moves more vertically than horizontally, then lets the parent take it. It never consumes
 * events, only toggling the parent's permission to intercept. The start point lives in each
 * listener object, so every RecyclerView needs its own instance from a fresh call.
 */
package com.cyvotor.pablo.model;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewParent;

public class ScrollInterceptListeners {

    public static RecyclerView.OnItemTouchListener createVerticalScrollListener() {

        return new RecyclerView.OnItemTouchListener() {
            private float startX;
            private float startY;

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
                final float x = event.getX();
                final float y = event.getY();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        ViewParent p = recyclerView.getParent();
                        // Lifting the block on up or cancel stops the ACTION_DOWN request from
                        // outlasting the gesture.
                        p.requestDisallowInterceptTouchEvent(false);

                        break;
                    case MotionEvent.ACTION_DOWN:
                        // 가로 스크롤 가능하도록 직전의 y를 보관하자.
                        startX = x;
                        startY = y;

                        p = recyclerView.getParent();
                        // Blocking the parent on press lets a horizontal drag reach this
                        // RecyclerView before an outer scroller can claim it.
                        p.requestDisallowInterceptTouchEvent(true);

                        break;
                    case MotionEvent.ACTION_MOVE:

                        float xdiff = Math.abs(startX - x);
                        float ydiff = Math.abs(startY - y);

                        // Example: press at (100,200), move to (110,240) gives xdiff 10 and ydiff
                        // 40, so the parent may intercept and scroll vertically; a mostly
                        // horizontal or equal move keeps it blocked.
                        if (ydiff > xdiff && ydiff > 0)
                        {
                            p = recyclerView.getParent();
                            p.requestDisallowInterceptTouchEvent(false);
                        }

                        break;
                }

                // Returning false leaves normal RecyclerView handling in place, so this listener's
                // onTouchEvent is not called for these events.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        };
    }
}
