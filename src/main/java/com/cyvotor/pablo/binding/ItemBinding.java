/*
 * Holds the four views of one palette entry, fixed at construction, together with the
 * Pixel3dPaletteItem and OnPaletteClickListener they are bound to. Subclasses implement setItem
 * and setListener, which store into the protected fields that getItem and the binding logic read.
 */
package com.cyvotor.pablo.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;

import com.cyvotor.pablo.component.view.NumberingTextView;
import com.cyvotor.pablo.pixel3d.OnPaletteClickListener;
import com.cyvotor.pablo.pixel3d.Pixel3dPaletteItem;

public abstract class ItemBinding extends ViewDataBinding {

    public final ImageView checkView;
    public final ImageView lockView;
    public final NumberingTextView numberView;
    public final ImageView thumbnailView;

    /**
     * Written by the subclass's setItem; getItem returns it as is, and it is null until set.
     */
    protected Pixel3dPaletteItem item;

    /**
     * In ItemBindingImpl this is read when a click arrives, not during executeBindings.
     */
    protected OnPaletteClickListener listener;

    protected ItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                          ImageView thumbnailView,
                          ImageView checkView,
                          ImageView lockView,
                          NumberingTextView numberView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.thumbnailView = thumbnailView;
        this.checkView = checkView;
        this.lockView = lockView;
        this.numberView = numberView;
    }

    public abstract void setItem(Pixel3dPaletteItem item);

    public Pixel3dPaletteItem getItem() {
        return item;
    }

    public abstract void setListener(OnPaletteClickListener listener);

}
