/*
 * Connects ToolView3d's annotated fields to views in its inflated layout and wires fb_menu's click
 * to onClickFab through a debouncing listener. Each lookup is required, so a missing id or a wrong
 * view type fails during binding. unbind clears the fields and the click listener and works once;
 * a second call throws.
 */
package com.cyvotor.pablo.component.view;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class ToolView3d_ViewBinding implements Unbinder {
    private ToolView3d target;
    private View fbMenuView;

    /**
     * fb_menu is looked up once and kept in fbMenuView, so unbind can remove the listener from
     * that same view after the target field has been set to null.
     */
    public ToolView3d_ViewBinding(ToolView3d target, View source) {
        this.target = target;
        target.fb_container = Utils.findRequiredViewAsType(source, R.id.fb_container, "field 'fb_container'", ConstraintLayout.class);
        View fbMenu = Utils.findRequiredView(source, R.id.fb_menu, "field 'fb_menu' and method 'onClickFab'");
        target.fb_menu = Utils.castView(fbMenu, R.id.fb_menu, "field 'fb_menu'", ConstraintLayout.class);
        this.fbMenuView = fbMenu;
        fbMenu.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onClickFab();
            }
        });
        target.iv_menu = Utils.findRequiredViewAsType(source, R.id.iv_menu, "field 'iv_menu'", ImageView.class);
        target.layout_toast = Utils.findRequiredViewAsType(source, R.id.toast_area, "field 'layout_toast'", ConstraintLayout.class);
        target.menu_notiTextView = Utils.findRequiredViewAsType(source, R.id.menu_notiTextView, "field 'menu_notiTextView'", TextView.class);
        target.guide_area = Utils.findRequiredViewAsType(source, R.id.guide_area, "field 'guide_area'", RelativeLayout.class);
        target.tv_guide = Utils.findRequiredViewAsType(source, R.id.tv_guide, "field 'tv_guide'", TextView.class);
        target.bt_menu = Utils.findRequiredViewAsType(source, R.id.bt_menu, "field 'bt_menu'", ConstraintLayout.class);
        target.tv_toast = Utils.findRequiredViewAsType(source, R.id.tv_toast, "field 'tv_toast'", TextView.class);
        target.menu_plus = Utils.findRequiredView(source, R.id.menu_plus, "field 'menu_plus'");
        target.menu_notiContainer = Utils.findRequiredViewAsType(source, R.id.menu_notiContainer, "field 'menu_notiContainer'", FrameLayout.class);
    }

    /**
     * target is set to null before the fields are cleared, so a repeated call hits the null check
     * and throws IllegalStateException.
     */
    public void unbind() {
        ToolView3d target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.fb_container = null;
        target.fb_menu = null;
        target.iv_menu = null;
        target.layout_toast = null;
        target.menu_notiTextView = null;
        target.guide_area = null;
        target.tv_guide = null;
        target.bt_menu = null;
        target.tv_toast = null;
        target.menu_plus = null;
        target.menu_notiContainer = null;
        this.fbMenuView.setOnClickListener(null);
        this.fbMenuView = null;
    }
}
