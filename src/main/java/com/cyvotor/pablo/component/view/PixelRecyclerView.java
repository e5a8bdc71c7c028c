/*
 * RecyclerView that forwards mark, unmark and selection changes to its adapter through the
 * SelectionListener interface, then scrolls to the affected item. setScrollEnable(false) turns off
 * the scrolling while the adapter calls still happen. Until setPixelAdapter is called, a no-op
 * listener absorbs every call.
 */
package com.cyvotor.pablo.component.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.cyvotor.pablo.component.adapter.BaseColorAdapter;
import com.cyvotor.pablo.component.adapter.ColorGridAdapter;
import com.cyvotor.pablo.component.adapter.NoOpSelectionListener;
import com.cyvotor.pablo.component.adapter.SelectionListener;
import com.cyvotor.pablo.model.IntValueHolder;

public class PixelRecyclerView extends RecyclerView {
    protected SelectionListener pixelAdapter = new NoOpSelectionListener();
    protected boolean scrollEnabled = true;

    public PixelRecyclerView(Context context){
        super(context);
    }

    public PixelRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PixelRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollEnable(boolean enable) {
        scrollEnabled = enable;
    }

    /**
     * The change duration of 0 makes rebinding a changed item instant. This requires an item
     * animator to be set, since getItemAnimator() is dereferenced.
     */
    public void setPixelAdapter(BaseColorAdapter adapter) {
        this.setAdapter(adapter);
        this.getItemAnimator().setChangeDuration(0);
        this.pixelAdapter = adapter;
    }

    public void setPixelAdapter(ColorGridAdapter adapter) {
        this.setAdapter(adapter);
        this.getItemAnimator().setChangeDuration(0);
        this.pixelAdapter = adapter;
    }

    /**
     * Marks the old model checked, then scrolls to the new model. A position of −1 means the new
     * model is not in the adapter, and no scroll happens.
     */
    public void replaceItem(IntValueHolder model, IntValueHolder newModel) {
        pixelAdapter.markChecked(model);
        if (!scrollEnabled)
            return;
        if ((pixelAdapter.findPosition(newModel)) != -1) {
            this.smoothScrollToPosition(pixelAdapter.findPosition(newModel));
        }
    }

    public void addItem(IntValueHolder model) {
        pixelAdapter.markUnchecked(model);
    }

    /**
     * Scrolls back to the first item and clears every checked mark, ignoring scrollEnabled.
     */
    public void resetScroll() {
        this.smoothScrollToPosition(0);
        pixelAdapter.clearChecked();
    }

    public void updateItem(IntValueHolder model, IntValueHolder newModel) {
        pixelAdapter.updateSelection(model, newModel);
    }

    /**
     * Unlike replaceItem, this scrolls to the position of the old model rather than the new one.
     */
    public void updateItemAndScroll(IntValueHolder model, IntValueHolder newModel) {
        pixelAdapter.updateSelection(model, newModel);
        if (!scrollEnabled)
            return;
        if ((pixelAdapter.findPosition(model)) != -1) {
            this.smoothScrollToPosition(pixelAdapter.findPosition(model));
        }
    }
}
