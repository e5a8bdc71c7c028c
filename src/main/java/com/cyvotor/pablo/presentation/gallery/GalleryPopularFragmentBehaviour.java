/*
 * Moves a curator header and an item view with nested scrolling inside a CoordinatorLayout.
 * onStartNestedScroll accepts every nested scroll and records the curator height once.
 * onNestedScroll shifts the curator by the consumed distance without limit and keeps the item view
 * between 0 and minus that height. Both views are never assigned here and must be set before
 * scrolling.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.support.design.widget.CoordinatorLayout;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class GalleryPopularFragmentBehaviour extends CoordinatorLayout.Behavior<View> {

    FrameLayout curatorView;
    FrameLayout itemView;

    boolean measured;
    int headerHeight;

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);

        Log.d("nestedTest", "curatorHeight : " + headerHeight + " curatorY : " + curatorView.getTranslationY() + " itemY : " + itemView.getTranslationY());

        curatorView.setTranslationY(curatorView.getTranslationY() - dyConsumed);

        // The item view follows the scroll but stops once it has moved up by the curator height.
        if(itemView.getTranslationY() + (-dyConsumed) > 0)
            itemView.setTranslationY(0);
        else if(itemView.getTranslationY() + (-dyConsumed) > -headerHeight)
            itemView.setTranslationY(itemView.getTranslationY() + (-dyConsumed));
        else {
            // For example, with a height of 300, an item at -250 and 80 consumed, -330 is past the
            // limit, so -300 is used.
            itemView.setTranslationY(-headerHeight);
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        if(measured != true) {
            // Measured on the first scroll start only, so later changes to the curator height are
            // not picked up.
            headerHeight = curatorView.getHeight();
            measured = true;
        }
        return true;
    }
}
