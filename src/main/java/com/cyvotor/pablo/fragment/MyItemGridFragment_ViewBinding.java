/*
 * Binds MyItemGridFragment's layout: eleven view fields are looked up and assigned, and four views
 * (edit, select all, selector cancel and selector OK) get debounced listeners calling editClick,
 * selectAllClick, selectorCancelClick and selectorOkClick. Those four clickable views are kept so
 * unbind can detach their listeners. unbind nulls every field it set and throws if called a second
 * time.
 */
package com.cyvotor.pablo.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class MyItemGridFragment_ViewBinding implements Unbinder {
    private MyItemGridFragment target;

    /**
     * These references exist only so unbind can clear the click listeners.
     */
    private View editButton;
    private View selectAllButton;
    private View selectorCancelButton;
    private View selectorOkButton;

    public MyItemGridFragment_ViewBinding(final MyItemGridFragment _target, View source) {
        target = _target;

        // A required lookup fails at bind time with the quoted field description if the id is
        // missing.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);

        // One lookup supplies both the editView field and the editClick listener.
        View view = Utils.findRequiredView(source, R.id.edit, "field 'editView' and method 'editClick'");
        target.editView = Utils.castView(view, R.id.edit, "field 'editView'", TextView.class);
        editButton = view;

        // Debouncing keeps a fast double tap from entering edit mode twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                _target.editClick();
            }
        });
        // These fields are plain Views, so no cast is needed.
        target.topBarEditMode = Utils.findRequiredView(source, R.id.topBarEditMode, "field 'topBarEditMode'");
        target.bottomSelectorLayout = Utils.findRequiredView(source, R.id.bottomSelectorLayout, "field 'bottomSelectorLayout'");
        target.selectorOkTextView = Utils.findRequiredViewAsType(source, R.id.selectorOkText, "field 'selectorOkTextView'", TextView.class);

        view = Utils.findRequiredView(source, R.id.selectAllText, "field 'selectAllTextView' and method 'selectAllClick'");
        target.selectAllTextView = Utils.castView(view, R.id.selectAllText, "field 'selectAllTextView'", TextView.class);
        selectAllButton = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                _target.selectAllClick();
            }
        });
        target.topBackButton = Utils.findRequiredViewAsType(source, R.id.topBackButton, "field 'topBackButton'", ImageView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
        target.upperDivider = Utils.findRequiredView(source, R.id.upperDivider, "field 'upperDivider'");
        target.blankView = Utils.findRequiredView(source, R.id.blank, "field 'blankView'");
        target.topBarNormal = Utils.findRequiredView(source, R.id.topBarNormal, "field 'topBarNormal'");

        // Cancel and OK have no fragment fields; they are bound only for their click handlers.
        view = Utils.findRequiredView(source, R.id.selectorCancel, "method 'selectorCancelClick'");
        selectorCancelButton = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                _target.selectorCancelClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.selectorOk, "method 'selectorOkClick'");
        selectorOkButton = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                _target.selectorOkClick();
            }
        });
    }

    @Override
    public void unbind() {
        MyItemGridFragment _target = target;
        // Throws before touching anything if bindings were already cleared.
        if (_target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        _target.recyclerView = null;
        _target.editView = null;
        _target.topBarEditMode = null;
        _target.bottomSelectorLayout = null;
        _target.selectorOkTextView = null;
        _target.selectAllTextView = null;
        _target.topBackButton = null;
        _target.titleTextView = null;
        _target.upperDivider = null;
        _target.blankView = null;
        _target.topBarNormal = null;
        // Clearing each listener drops the anonymous class that captured the fragment.
        editButton.setOnClickListener(null);
        editButton = null;
        selectAllButton.setOnClickListener(null);
        selectAllButton = null;
        selectorCancelButton.setOnClickListener(null);
        selectorCancelButton = null;
        selectorOkButton.setOnClickListener(null);
        selectorOkButton = null;
    }
}
