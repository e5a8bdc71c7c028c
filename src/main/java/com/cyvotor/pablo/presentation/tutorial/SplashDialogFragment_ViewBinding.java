/*
 * Binder that, when constructed, looks up the splash layout's views by id into the fragment's
 * fields and wires the tutorial button to onClickToTutorial through a debouncing listener. unbind
 * nulls those fields and detaches the listener; it can run only once, and a second call throws
 * IllegalStateException.
 */
package com.cyvotor.pablo.presentation.tutorial;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class SplashDialogFragment_ViewBinding implements Unbinder {
    private SplashDialogFragment target;

    private View toTutorialView;

    public SplashDialogFragment_ViewBinding(SplashDialogFragment target, View source) {
        this.target = target;

        // Each lookup fails right away if the id is missing from the layout or the view has
        // another type; the quoted string names the field in that error.
        target.iv_center = Utils.findRequiredViewAsType(source, R.id.iv_center, "field 'iv_center'", ImageView.class);
        target.iv_bottom = Utils.findRequiredViewAsType(source, R.id.iv_bottom, "field 'iv_bottom'", ImageView.class);
        target.infoLayout = Utils.findRequiredViewAsType(source, R.id.infoLayout, "field 'infoLayout'", LinearLayout.class);
        View view;
        // The tutorial view is found once, cast for the field, and kept in toTutorialView so
        // unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.toTutorialLayout, "field 'toTutorialLayout' and method 'onClickToTutorial'");
        target.toTutorialLayout = Utils.castView(view, R.id. toTutorialLayout, "field 'toTutorialLayout'", FrameLayout.class);
        toTutorialView = view;
        // The debouncing listener drops taps that follow too closely on an accepted one, so a
        // double tap does not start the scale-up twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickToTutorial();
            }
        });
        target.toMainLayout = Utils.findRequiredViewAsType(source, R.id.toMainLayout, "field 'toMainLayout'", FrameLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    }

    @Override
    public void unbind() {
        SplashDialogFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields are nulled, so any later unbind call hits the
        // guard above.
        this.target = null;

        target.iv_center = null;
        target.iv_bottom = null;
        target.infoLayout = null;
        target.toTutorialLayout = null;
        target.toMainLayout = null;
        target.tv_title = null;

        // Removing the listener keeps the old view from calling onClickToTutorial on a fragment
        // whose view fields are now null.
        toTutorialView.setOnClickListener(null);
        toTutorialView = null;
    }
}
