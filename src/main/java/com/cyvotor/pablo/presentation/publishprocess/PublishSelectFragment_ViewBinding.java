/*
 * Connects PublishSelectFragment's view fields and three click handlers to views in the inflated
 * layout, and undoes this on unbind. Each lookup requires the view to exist. Each click goes
 * through a debouncing listener, so a burst of rapid taps runs the handler once. unbind may run
 * once only: the first call clears the target, so a second call throws.
 */
package com.cyvotor.pablo.presentation.publishprocess;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class PublishSelectFragment_ViewBinding implements Unbinder {
    private PublishSelectFragment target;

    /**
     * These clickable views are kept only so unbind can remove their listeners.
     */
    private View cancelView;
    private View blankButtonView;
    private View blankGalleryButtonView;

    public PublishSelectFragment_ViewBinding(final PublishSelectFragment target, View source) {
        this.target = target;

        // A missing view throws, and the message names the field being bound.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.makeBlank = Utils.findRequiredView(source, R.id.blank1, "field 'makeBlank'");
        target.galleryBlank = Utils.findRequiredView(source, R.id.blank2, "field 'galleryBlank'");
        target.makeHasPublishedAllBlank = Utils.findRequiredView(source, R.id.blank3, "field 'makeHasPublishedAllBlank'");
        target.galleryHasPublishedAllBlank = Utils.findRequiredView(source, R.id.blank4, "field 'galleryHasPublishedAllBlank'");
        target.nextBtnToPublish = Utils.findRequiredViewAsType(source, R.id.nextBtnToPublish, "field 'nextBtnToPublish'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.bt_cancel, "method 'selectorCancelClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectorCancelClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.blank_button_layout, "method 'onClickBlankButtonLayout'");
        blankButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBlankButtonLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.blank_button_layout_gallery, "method 'onClickBlankGalleryButtonLayout'");
        blankGalleryButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBlankGalleryButtonLayout();
            }
        });
    }

    @Override
    public void unbind() {
        PublishSelectFragment target = this.target;
        // Guards against a second unbind, since the target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.makeBlank = null;
        target.galleryBlank = null;
        target.makeHasPublishedAllBlank = null;
        target.galleryHasPublishedAllBlank = null;
        target.nextBtnToPublish = null;

        // Removing the listeners stops these views from holding on to the fragment after unbind.
        cancelView.setOnClickListener(null);
        cancelView = null;
        blankButtonView.setOnClickListener(null);
        blankButtonView = null;
        blankGalleryButtonView.setOnClickListener(null);
        blankGalleryButtonView = null;
    }
}
