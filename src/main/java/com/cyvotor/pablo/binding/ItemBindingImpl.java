/*
 * Binds one palette entry's Pixel3dPaletteItem to its views and routes root clicks to the
 * OnPaletteClickListener. Setters record changes as bits in mDirtyFlags and request a rebind, and
 * executeBindings later takes and clears those bits under the lock, updating only what they cover.
 * Bit 1 marks the item, bit 2 the listener and bit 16 a full refresh, which is also the only case
 * that attaches the click callback. The listener never reaches a view; onItemClick reads it at
 * click time.
 */
package com.cyvotor.pablo.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyvotor.pablo.ui.listener.ClickBinder;
import com.cyvotor.pablo.ui.listener.ClickBinder.ClickHandler;
import com.cyvotor.pablo.component.view.NumberingTextView;
import com.cyvotor.pablo.pixel3d.OnPaletteClickListener;
import com.cyvotor.pablo.pixel3d.Pixel3dPaletteItem;
import com.cyvotor.pablo.pixel3d.ViewUtils;

public class ItemBindingImpl extends ItemBinding implements ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final FrameLayout rootLayout;
    private final View.OnClickListener mCallback;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with 16.
     */
    private long mDirtyFlags = -1L;

    public ItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a five-slot array in which slot 0 is the root FrameLayout and slots 1
        // to 4 feed the typed view fields; with sViewsWithIds null, no view is looked up by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (ImageView) bindings[4],
                (ImageView) bindings[1],
                (ImageView) bindings[3],
                (NumberingTextView) bindings[2]
        );
        this.thumbnailView.setTag(null);
        this.checkView.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.lockView.setTag(null);
        this.numberView.setTag(null);

        setRootTag(root);
        // listeners
        mCallback = new ClickBinder(this, 1);
        // Sets bit 16 so the first executeBindings fills every view and attaches mCallback to the
        // root.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment drops pending bits 1 and 2, but 16 alone passes both masks in
            // executeBindings, so nothing is missed.
            mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            setItem((Pixel3dPaletteItem) variable);
        }
        else if (3 == variableId) {
            setListener((OnPaletteClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the listener-only bit 2, even though
            // executeBindings would change no view for it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void setItem(Pixel3dPaletteItem item) {
        this.item = item;
        synchronized (this) {
            // OR keeps bits from earlier changes that have not been applied yet, so one
            // executeBindings pass covers them together.
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setListener(OnPaletteClickListener listener) {
        this.listener = listener;
        synchronized (this) {
            // Neither mask in executeBindings tests bit 2, so a listener change alone updates no
            // view; the new listener is used at the next click.
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and zeroing the flags in one locked step means a setter that runs during the
            // view updates marks a new pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Pixel3dPaletteItem item = this.item;
        int pixel3dPaletteItemNumbering = 0;
        boolean pixel3dPaletteItemIsFinished = false;
        OnPaletteClickListener listener = this.listener;
        int pixel3dPaletteItemColor = 0;
        String stringValueOfPixel3dPaletteItemNumberingInt01 = null;
        boolean pixel3dPaletteItemIsSelected = false;
        int pixel3dPaletteItemNumberingInt0 = 0;
        boolean isPixel3dPaletteItemIsFinished = false;

        // Mask 17 is bit 1 or bit 16. Example: after construction and setItem the flags are 16|1 =
        // 17, so this block and the click block both run; with a null item every value keeps its
        // default, giving number text "1", finished false and color 0.
        if ((dirtyFlags & 17) != 0) {

            if (item != null) {
                pixel3dPaletteItemNumbering = item.getIndex();
                pixel3dPaletteItemIsFinished = item.isFinished();
                pixel3dPaletteItemColor = item.getColor();
                pixel3dPaletteItemIsSelected = item.isSelected();
            }


            // displayed number is one-based
            pixel3dPaletteItemNumberingInt0 = (pixel3dPaletteItemNumbering) + (1);
            // The number view is shown for an unfinished item, while thumbnailView gets the
            // finished flag itself.
            isPixel3dPaletteItemIsFinished = !pixel3dPaletteItemIsFinished;
            stringValueOfPixel3dPaletteItemNumberingInt01 = String.valueOf(pixel3dPaletteItemNumberingInt0);
        }
        if ((dirtyFlags & 17) != 0) {

            ViewUtils.setVisible(this.thumbnailView, pixel3dPaletteItemIsFinished);
            ViewUtils.setBackgroundColor(this.checkView, pixel3dPaletteItemColor);
            ViewUtils.setVisible(this.lockView, pixel3dPaletteItemIsSelected);
            TextViewBindingAdapter.setText(this.numberView, stringValueOfPixel3dPaletteItemNumberingInt01);
            ViewUtils.setVisible(this.numberView, isPixel3dPaletteItemIsFinished);
        }
        // Only a full refresh attaches the callback, and the same mCallback instance is reused
        // each time.
        if ((dirtyFlags & 16) != 0) {

            this.rootLayout.setOnClickListener(mCallback);
        }
    }

    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        Pixel3dPaletteItem item = this.item;
        OnPaletteClickListener listener = this.listener;
        boolean listenerJavaLangObjectNull = false;
        // A null listener turns the click into a no-op; the item is passed on even when null, and
        // sourceId is not consulted.
        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {


            listener.onClick(item);
        }
    }
}
