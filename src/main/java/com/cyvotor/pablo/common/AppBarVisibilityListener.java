/*
 * Fades an app bar in or out as an AppBarLayout scrolls, depending on whether a watched view has
 * scrolled out of sight. The constructor sets the bar's starting alpha and wraps it in a
 * ViewFader. Each offset change then looks up the watched view, measures it inside the layout and
 * tells the fader which way to go.
 */
package com.cyvotor.pablo.common;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.ViewGroupUtils;
import android.view.View;

import com.annimon.stream.function.Supplier;
import com.cyvotor.pablo.presentation.ViewFader;

public class AppBarVisibilityListener implements AppBarLayout.OnOffsetChangedListener {
    private ViewFader fader;
    /**
     * Queried on every offset change, so the watched view can change between calls; a null view
     * leaves the bar as it is.
     */
    private Supplier<View> viewSupplier;
    private Rect visibleRect = new Rect();

    public AppBarVisibilityListener(View appBar, View viewToWatch, boolean initialVisibility) {
        this(appBar, () -> viewToWatch, initialVisibility);
    }

    public AppBarVisibilityListener(View appBar, Supplier<View> viewSupplier, boolean initialVisibility) {
        appBar.setAlpha(initialVisibility ? 1.f : 0.f);
        fader = new ViewFader(appBar);
        this.viewSupplier = viewSupplier;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        View viewToWatch = viewSupplier.get();

        if (viewToWatch != null) {
            ViewGroupUtils.getDescendantRect(appBarLayout, viewToWatch, visibleRect);
            // An empty rectangle, such as a view with no size yet, skips the update.
            if (visibleRect.width() > 0 && visibleRect.height() > 0) {
                // With a bottom edge of 120, an offset of -150 gives 120 < 150 and fades in, while
                // an offset of -100 fades out.
                if (Math.abs(visibleRect.bottom) < Math.abs(verticalOffset)) {
                    fader.fadeIn();
                } else {
                    fader.fadeOut();
                }
            }
        }
    }
}
