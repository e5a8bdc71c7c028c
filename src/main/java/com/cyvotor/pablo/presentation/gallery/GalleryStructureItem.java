/*
 * Row built from a gallery structure component and shown as view type 0. Its stable id is the
 * title's hash, so the title must be non-null and rows with the same title share an id.
 */
package com.cyvotor.pablo.presentation.gallery;

import com.cyvotor.pablo.api.gallery.GalleryStructureComponent;
import com.cyvotor.pablo.presentation.gallery.row.GalleryRow;

public class GalleryStructureItem extends GalleryRow {
    private GalleryStructureComponent structure;
    private String title;

    public String getTitle() {
        return title;
    }

    public GalleryStructureItem(GalleryStructureComponent structure) {
        this.structure = structure;
        this.title = structure.getTitle();


    }

    @Override
    public long getItemId() {
        return title.hashCode();
    }

    @Override
    public int getViewType() {
        return 0;
    }
}
