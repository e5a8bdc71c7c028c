/*
 * Connects the fragment's bound fields and its floating-banner click handler to views in the
 * inflated layout, and disconnects them on unbind. Each required view is looked up by id, with a
 * type cast where the field needs one. Each binding can be unbound once only.
 */
package com.cyvotor.pablo.fragment;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.view.RefreshNestedScrollAnimationLayoutWithBg;

public class FreeOrUnlimitedHomeFragment_ViewBinding implements Unbinder {
    private FreeOrUnlimitedHomeFragment fragment;

    private View floatingBannerView;

    /**
     * findRequiredView throws when the id is missing from the layout, so binding fails early
     * instead of leaving a null field.
     */
    public FreeOrUnlimitedHomeFragment_ViewBinding(FreeOrUnlimitedHomeFragment fragment, View source) {
        this.fragment = fragment;

        // Bind view components from the layout
        fragment.refreshLayout = Utils.findRequiredViewAsType(
                source, R.id.refreshLayout, "field 'refreshLayout'", RefreshNestedScrollAnimationLayoutWithBg.class);
        fragment.recyclerView = Utils.findRequiredViewAsType(
                source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        View floatingBannerView = Utils.findRequiredView(
                source, R.id.layout_floating_banner, "field 'floatingBanner' and method 'onClickSubscribeOk'");
        fragment.floatingBanner = floatingBannerView;
        // Kept so that unbind can detach the click listener after the fragment's own field is
        // nulled.
        this.floatingBannerView = floatingBannerView;
        floatingBannerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onClickSubscribeOk();
            }
        });

        fragment.bannerView = Utils.findRequiredViewAsType(
                source, R.id.layout_banner, "field 'bannerView'", ConstraintLayout.class);


    }

    /**
     * A second call throws. Nulling the fragment's fields makes its null checks, such as those in
     * hideRefreshing and onDestroyView, take effect after the view is gone.
     */
    @Override
    public void unbind() {
        FreeOrUnlimitedHomeFragment fragment = this.fragment;
        if (fragment == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Remove references to view components from the fragment instance
        this.fragment = null;
        fragment.refreshLayout = null;
        fragment.recyclerView = null;
        fragment.floatingBanner = null;
        fragment.bannerView = null;


        floatingBannerView.setOnClickListener(null);
        floatingBannerView = null;


    }
}
