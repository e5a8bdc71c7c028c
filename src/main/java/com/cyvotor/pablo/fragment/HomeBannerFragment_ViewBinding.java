/*
 * Binds the fragment's imageBanner field to the ImageView with id imageBanner in the source view,
 * failing at bind time if that view is absent, and clears the field again on unbind.
 */
package com.cyvotor.pablo.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class HomeBannerFragment_ViewBinding implements Unbinder {
    private HomeBannerFragment target;

    public HomeBannerFragment_ViewBinding(HomeBannerFragment target, View source) {
        this.target = target;

        target.imageBanner = Utils.findRequiredViewAsType(source, R.id.imageBanner, "field 'imageBanner'", ImageView.class);
    }

    @Override
    public void unbind() {
        HomeBannerFragment target = this.target;
        // A second unbind throws instead of silently passing, because target is nulled on the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageBanner = null;
    }
}
