/*
 * Wraps a PixelItem as a list row of view type 1 whose id is the hash of the item's id. Checked
 * state goes to the item's edit mode and locked state to the item's selected flag; the local
 * selected field is separate from both. copy(), clone() and copy2() all return a new row built
 * around pixelItem.copy().
 */
package com.cyvotor.pablo.presentation.pixelation.item;

import com.cyvotor.pablo.model.PixelItem;

public class PixelItemListItem extends ListItem {


    private PixelItem pixelItem;
    boolean selected = false;

    @Override
    public void setCheckedState(boolean checked) {
        this.getPixelItem().setEditMode(checked);
    }

    @Override
    public void setLockedState(boolean locked) {
        this.getPixelItem().setSelected(locked);
    }

    @Override
    public ListItem copy() {
        return this.copy2();
    }

    @Override
    public Object clone() {
        return this.copy2();
    }

    public PixelItem getPixelItem() {
        return pixelItem;
    }

    public PixelItemListItem(PixelItem item) {
        pixelItem = item;
        this.kind = 1;
        // Needs a non-null item with a non-null id; the id's int hashCode becomes the long row id,
        // so different ids with equal hashes give equal row ids.
        this.hashKey = pixelItem.getItemId().hashCode();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int getViewType() {
        return kind;
    }

    @Override
    public long getItemId() {
        return hashKey;
    }

    public PixelItemListItem copy2() {
        // The copy's selected flag starts false whatever this row holds; kind and hashKey are then
        // set from this row, so the copy keeps this row's id even if pixelItem.copy() reports a
        // different one.
        PixelItemListItem item = new PixelItemListItem(this.pixelItem.copy());
        item.kind = this.kind;
        item.hashKey = this.hashKey;

        return item;
    }
}
