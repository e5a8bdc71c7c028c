/*
 * Holds ButterKnife's view bindings for IndicatorView. The constructor looks up each bound view in
 * the given root and writes it into the matching package-visible field, and unbind clears those
 * fields again. IndicatorView receives an instance from ButterKnife.bind and keeps it as its
 * unbinder.
 */
package com.cyvotor.pablo.component.view;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.view.PixelAnimationImageView;
import com.cyvotor.pablo.view.PixelImageView;

public class IndicatorView_ViewBinding implements Unbinder {
    private IndicatorView target;

    public IndicatorView_ViewBinding(IndicatorView target, View source) {
        this.target = target;

        // Each lookup is required: a missing id, or a view of another type, throws with the quoted
        // field name in the message.
        target.touchArea = Utils.findRequiredViewAsType(source, R.id.touchArea, "field 'touchArea'", LinearLayout.class);
        target.textLayout = Utils.findRequiredViewAsType(source, R.id.textLayout, "field 'textLayout'", ConstraintLayout.class);
        target.zoomIndicateLayout = Utils.findRequiredViewAsType(source, R.id.zoomIndicateLayout, "field 'zoomIndicateLayout'", ConstraintLayout.class);
        target.toolIndicatorLayout = Utils.findRequiredViewAsType(source, R.id.toolIndicatorLayout, "field 'toolIndicatorLayout'", ConstraintLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_context = Utils.findRequiredViewAsType(source, R.id.tv_context, "field 'tv_context'", TextView.class);
        target.zoomImgView = Utils.findRequiredViewAsType(source, R.id.zoomImgView, "field 'zoomImgView'", PixelAnimationImageView.class);
        target.iv_tool_indicator = Utils.findRequiredViewAsType(source, R.id.iv_tool_indicator, "field 'iv_tool_indicator'", PixelAnimationImageView.class);
        target.iv_good = Utils.findRequiredViewAsType(source, R.id.iv_good, "field 'iv_good'", PixelImageView.class);
        target.iv_pablo = Utils.findRequiredViewAsType(source, R.id.iv_pablo, "field 'iv_pablo'", PixelImageView.class);
    }

    @Override
    public void unbind() {
        IndicatorView target = this.target;
        // A second call throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, IndicatorView's null checks on iv_good make the badge callbacks skip their
        // work.
        target.touchArea = null;
        target.textLayout = null;
        target.zoomIndicateLayout = null;
        target.toolIndicatorLayout = null;
        target.tv_title = null;
        target.tv_context = null;
        target.zoomImgView = null;
        target.iv_tool_indicator = null;
        target.iv_good = null;
        target.iv_pablo = null;
    }
}
