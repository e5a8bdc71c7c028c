/*
 * Links the fragment's annotated view fields to views in the inflated layout by id and routes taps
 * on the cancel and dim layouts to their click methods. The constructor does the binding, and
 * unbind reverses it. The two clickable views are kept here so their listeners can be removed.
 */
package com.cyvotor.pablo.presentation.pixelation;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class PixelatedImageSettingDialogFragment_ViewBinding implements Unbinder {
    private PixelatedImageSettingDialogFragment target;

    /**
     * Kept only so unbind can detach the click listener.
     */
    private View cancelLayoutView;

    private View dimmLayoutView;

    public PixelatedImageSettingDialogFragment_ViewBinding(final PixelatedImageSettingDialogFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup is required: a missing id or a view of the wrong type throws, and the
        // message names the field.
        target.reportLayout1 = Utils.findRequiredViewAsType(source, R.id.reportLayout1, "field 'reportLayout1'", LinearLayout.class);
        target.iv_report1 = Utils.findRequiredViewAsType(source, R.id.iv_report1, "field 'iv_report1'", ImageView.class);
        target.tv_report1 = Utils.findRequiredViewAsType(source, R.id.tv_report1, "field 'tv_report1'", TextView.class);
        target.reportLayout2 = Utils.findRequiredViewAsType(source, R.id.reportLayout2, "field 'reportLayout2'", LinearLayout.class);
        target.iv_report2 = Utils.findRequiredViewAsType(source, R.id.iv_report2, "field 'iv_report2'", ImageView.class);
        target.tv_report2 = Utils.findRequiredViewAsType(source, R.id.tv_report2, "field 'tv_report2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cancelLayout, "field 'cancelLayout' and method 'onClickSettingCancel'");
        target.cancelLayout = view;
        cancelLayoutView = view;
        // A debouncing listener drops repeat taps that arrive before the first one is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSettingCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.dimmLayout, "field 'dimmLayout' and method 'onClickDimm'");
        target.dimmLayout = view;
        dimmLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDimm();
            }
        });
        // The layout id differs from the field name, so settingBaseLayout refers to the
        // reportLayout view.
        target.settingBaseLayout= Utils.findRequiredView(source, R.id.reportLayout, "field 'settingBaseLayout'");
    }

    @Override
    public void unbind() {
        PixelatedImageSettingDialogFragment target = this.target;
        // Clearing target first makes a second unbind call throw rather than run twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.reportLayout1 = null;
        target.iv_report1 = null;
        target.tv_report1 = null;
        target.reportLayout2 = null;
        target.iv_report2 = null;
        target.tv_report2 = null;
        target.cancelLayout = null;
        target.dimmLayout = null;
        target.settingBaseLayout = null;

        // Removes the listeners so the views no longer hold references back to the fragment.
        cancelLayoutView.setOnClickListener(null);
        cancelLayoutView = null;
        dimmLayoutView.setOnClickListener(null);
        dimmLayoutView = null;
    }
}
