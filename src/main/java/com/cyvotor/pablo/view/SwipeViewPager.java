/*
 * ViewPager whose finger paging can be switched off and whose code-driven page changes skip the
 * scroll animation for jumps of more than one page. While swiping is enabled, touches go to
 * ViewPager; an exception from its onTouchEvent is logged and the event is reported as unhandled.
 */
package com.cyvotor.pablo.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SwipeViewPager extends ViewPager {

    private boolean swipeEnabled = true;
    public SwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try{
            if(swipeEnabled) {
                return super.onTouchEvent(event);
            }
        }catch(Exception ex){
            StringWriter errors = new StringWriter();
            ex.printStackTrace(new PrintWriter(errors));
            Log.e("INFO",errors.toString());
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(swipeEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        // Returning false from both touch methods once swiping is disabled lets child views
        // receive the gestures; nothing here turns swiping back on.
        return false;
    }


    public void disableSwipe() {
        swipeEnabled = false;
    }


    int lastPosition = 0;
    // Jumps of more than one page are made without smooth scrolling
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // E.g. from page 0 to page 3 the distance is 3, so the pager jumps without animation;
        // lastPosition is updated only by these two methods.
        if(Math.abs(lastPosition - item) >1) {
            super.setCurrentItem(item, false);
        }else {
            super.setCurrentItem(item, smoothScroll);
        }
        lastPosition = item;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
        lastPosition = item;
    }
}
