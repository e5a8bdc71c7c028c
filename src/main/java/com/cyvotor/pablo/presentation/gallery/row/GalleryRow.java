package com.cyvotor.pablo.presentation.gallery.row;

/**
 * Base for gallery list rows: getViewType picks the layout and getItemId the row id.
 */
public abstract class GalleryRow {
    public abstract int getViewType();
    public abstract long getItemId();
}
