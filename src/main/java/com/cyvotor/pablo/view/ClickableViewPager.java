/*
 * ViewPager that reports single taps on its current page to an OnItemClickListener. A
 * GestureDetector receives every touch through an OnTouchListener, and its onSingleTapConfirmed
 * passes getCurrentItem to the listener.
 */
package com.cyvotor.pablo.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class ClickableViewPager extends ViewPager {

    private ClickableViewPager.OnItemClickListener itemClickListener;

    private int currentPosition = 0;


    public ClickableViewPager(Context context) {
        super(context);
        setupTapDetector();
    }

    public ClickableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTapDetector();
    }

    public int getCurrentItemPosition() {
        return currentPosition;
    }

    private void setupTapDetector() {
        final GestureDetector detector = new GestureDetector(getContext(), new SingleTapListener());

        setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                // Returning false leaves the event to the ViewPager, so swiping keeps working
                // alongside tap detection.
                return false;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private class SingleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A confirmed tap is reported only after the double-tap timeout, so a double tap
            // produces no click.
            if (itemClickListener != null)
                itemClickListener.onItemClick(getCurrentItem());

            return true;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
        // currentPosition follows only this overload, not swipes, so it can differ from
        // getCurrentItem.
        currentPosition = item;
    }
}
