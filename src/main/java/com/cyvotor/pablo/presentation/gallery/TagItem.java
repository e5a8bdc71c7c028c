/*
 * Row wrapping one tag plus a selection flag that TagAdapter sets on taps. It uses view type 11,
 * with the tag seq as its stable id.
 */
package com.cyvotor.pablo.presentation.gallery;

import com.cyvotor.pablo.api.gallery.Tag;
import com.cyvotor.pablo.presentation.gallery.row.GalleryRow;

public class TagItem extends GalleryRow {
    private Tag tag;

    public Tag getTag() {
        return tag;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Starts false until TagAdapter marks the tag on a tap.
     */
    private boolean selected;

    public TagItem(Tag tag) {
        this.tag = tag;
    }

    @Override
    public long getItemId() {
        return tag.getTagSeq();
    }

    @Override
    public int getViewType() {
        return 11;
    }
}
