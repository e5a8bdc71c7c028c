/*
 * Connects the fragment's view fields to the inflated layout. The constructor looks up each
 * required id in the source view and assigns it to the fragment, and ButterKnife's Utils throws if
 * a view is missing or has the wrong type. The use layout's click is routed to onClickUse. unbind
 * nulls every field, detaches that click listener, and can run only once.
 */
package com.cyvotor.pablo.fragment;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.component.view.PixelReplayView;
import com.cyvotor.pablo.view.PixelAnimationImageView;

public class TutorialCompleteFragment_ViewBinding implements Unbinder {
    private TutorialCompleteFragment target;

    /**
     * Keeps the clicked view so unbind can remove its listener after target.useLayout is set to
     * null.
     */
    private View useLayoutClickView;

    public TutorialCompleteFragment_ViewBinding(TutorialCompleteFragment target, View source) {
        this.target = target;

        target.replayView = Utils.findRequiredViewAsType(source, R.id.replayView, "field 'replayView'", PixelReplayView.class);
        target.baseLayout = Utils.findRequiredViewAsType(source, R.id.baseLayout, "field 'baseLayout'", ConstraintLayout.class);
        target.completLayout = Utils.findRequiredViewAsType(source, R.id.completeLayout, "field 'completLayout'", ConstraintLayout.class);
        target.congratsView = Utils.findRequiredViewAsType(source, R.id.congratsView, "field 'congratsView'", PixelAnimationImageView.class);
        View view;
        // Fetched as a plain View so that one instance is both cast into the field and given the
        // click listener.
        view = Utils.findRequiredView(source, R.id.useLayout, "field 'useLayout' and method 'onClickUse'");
        target.useLayout = Utils.castView(view, R.id.useLayout, "field 'useLayout'", FrameLayout.class);
        useLayoutClickView = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the next
        // posted message, so quick taps don't start several bounces.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickUse();
            }
        });
        target.tv_use = Utils.findRequiredViewAsType(source, R.id.tv_use, "field 'tv_use'", TextView.class);
        target.tv_guide = Utils.findRequiredViewAsType(source, R.id.tv_guide, "field 'tv_guide'", TextView.class);
        target.particleLayout = Utils.findRequiredViewAsType(source, R.id.particleLayout, "field 'particleLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        TutorialCompleteFragment target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.replayView = null;
        target.baseLayout = null;
        target.completLayout = null;
        target.congratsView = null;
        target.useLayout = null;
        target.tv_use = null;
        target.tv_guide = null;
        target.particleLayout = null;

        // Detaching the listener stops clicks from reaching a fragment whose fields are already
        // null.
        useLayoutClickView.setOnClickListener(null);
        useLayoutClickView = null;

    }
}
