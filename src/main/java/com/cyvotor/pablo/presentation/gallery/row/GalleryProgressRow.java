/*
 * Progress row for the gallery list, with view type 100 and an id taken from the fixed viewKey's
 * hashCode, so every instance shares one id.
 */
package com.cyvotor.pablo.presentation.gallery.row;

public class GalleryProgressRow extends GalleryRow {

    String viewKey = "gallery_progress_item";

    @Override
    public int getViewType() {
        return 100;
    }
    @Override
    public long getItemId() {
        return viewKey.hashCode();
    }
}
