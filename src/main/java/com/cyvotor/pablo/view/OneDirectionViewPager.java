/*
 * ViewPager that can block swiping in one direction or both. Both touch entry points ask
 * isSwipeAllowed, and when it refuses they return false without calling the ViewPager, so the
 * pager neither intercepts nor scrolls and the touch goes to its children.
 */
package com.cyvotor.pablo.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class OneDirectionViewPager extends ViewPager {

    public enum Direction { all, left, right, none }

    private float lastTouchX;
    private OneDirectionViewPager.Direction direction = OneDirectionViewPager.Direction.all;

    int pageIndex = 0;

    public OneDirectionViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }


    public void setDirection(Direction direction) {
        this.direction = direction;

    }

    public boolean onTouchEvent(MotionEvent event) {
        if (this.isSwipeAllowed(event)) {
            return super.onTouchEvent(event);

        }
        return false;

    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.isSwipeAllowed(event)) {
            return super.onInterceptTouchEvent(event);

        }
        return false;

    }

    /**
     * all and none decide at once. Otherwise ACTION_DOWN records the start X, and each ACTION_MOVE
     * measures from that point, so the test uses the whole distance since the press. E.g. a press
     * at 100 moved to 130 gives xDiff 30, which is refused when direction is right; other actions
     * are allowed.
     */
    private boolean isSwipeAllowed(MotionEvent event) {
        // 양쪽 다 허용
        if(this.direction == OneDirectionViewPager.Direction.all) return true;

        if(this.direction == OneDirectionViewPager.Direction.none) return false;//any swipe disable

        if(event.getAction()==MotionEvent.ACTION_DOWN) {
            lastTouchX=event.getX();
            return true;
        }
        if(event.getAction()==MotionEvent.ACTION_MOVE) {
            try {
                final float eventX=event.getX();
                float xDiff = eventX - lastTouchX;
                //if moved right
                if (xDiff > 0 && this.direction == OneDirectionViewPager.Direction.right) {
                    return false;
                }
                //if moved left
                else if (xDiff < 0 && this.direction == OneDirectionViewPager.Direction.left) {
                    return false;
                }

            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return true;
    }
}
