/*
 * Binds ImportFragment's layout: it looks up the import text and subscribe guide views, assigns
 * them to the fragment's fields, and wires debounced click listeners on the guide and the import
 * container to clickSubscribeGuide and importClick. unbind reverses all of this and may run only
 * once.
 */
package com.cyvotor.pablo.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class ImportFragment_ViewBinding implements Unbinder {

    private ImportFragment target;
    /**
     * Both clickable views are kept so unbind can detach their listeners.
     */
    private View guideSubscribeView;
    private View importContainerView;

    public ImportFragment_ViewBinding(final ImportFragment _target, View source) {
        target = _target;
        target.importText = Utils.findRequiredViewAsType(source, R.id.importText, "field 'importText'",
                TextView.class);

        // One lookup serves both the field and the click handler, and the quoted description is
        // reported if the id is missing from the layout.
        View view = Utils.findRequiredView(source, R.id.guide_subscribe_tv, "field 'guideSubscribeText' and method 'clickSubscribeGuide'");
        target.guideSubscribeText = Utils.castView(view, R.id.guide_subscribe_tv, "field 'guideSubscribeText'",
                TextView.class);
        guideSubscribeView = view;

        // The debouncing listener collapses rapid repeat taps so the handler does not run twice in
        // a row.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                _target.clickSubscribeGuide();
            }
        });

        // The import container gets only a listener; no fragment field refers to it.
        view = Utils.findRequiredView(source, R.id.importContainer, "method 'importClick'");
        importContainerView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                _target.importClick();
            }
        });
    }

    @Override
    public void unbind() {
        ImportFragment _target = target;
        // A second call throws before touching any field, since target is already null.
        if (_target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        _target.importText = null;

        _target.guideSubscribeText = null;
        // Removing the listeners drops the anonymous classes that hold the fragment reference.
        guideSubscribeView.setOnClickListener(null);
        guideSubscribeView = null;
        importContainerView.setOnClickListener(null);
        importContainerView = null;
    }
}
