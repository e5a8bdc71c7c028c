/*
 * Keeps the top and bottom palette RecyclerViews, which the constructor assigns once and which
 * cannot be reassigned because both fields are final; a subclass supplies the views and declares
 * no bound variables.
 */
package com.cyvotor.pablo.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Binding with top & bottom palette instance.
 */
public abstract class PaletteBinding extends ViewDataBinding {

    public final RecyclerView bottomPaletteRv;
    public final RecyclerView topPaletteRv;


    protected PaletteBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                             RecyclerView bottomPaletteRv, RecyclerView topPaletteRv) {
        super(bindingComponent, root, localFieldCount);
        this.bottomPaletteRv = bottomPaletteRv;
        this.topPaletteRv = topPaletteRv;

    }
}
