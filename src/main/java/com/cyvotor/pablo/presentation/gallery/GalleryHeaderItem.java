/*
 * Header row built from a gallery structure component. It carries the component's title and a sort
 * option that can be changed later, and it uses view type 2.
 */
package com.cyvotor.pablo.presentation.gallery;

import com.cyvotor.pablo.api.gallery.GalleryStructureComponent;
import com.cyvotor.pablo.api.gallery.SortOption;
import com.cyvotor.pablo.presentation.gallery.row.GalleryRow;

public class GalleryHeaderItem extends GalleryRow {
    private GalleryStructureComponent structure;
    private String title;

    private SortOption sortOption;


    public String getTitle() {
        return title;
    }

    public GalleryStructureComponent getStructure() {
        return structure;
    }

    public SortOption getSortOption() {
        return sortOption;
    }

    public void setSortOption(SortOption sortOption) {
        this.sortOption = sortOption;
    }

    public GalleryHeaderItem(GalleryStructureComponent structure) {
        this.structure = structure;
        // The title is copied once here. getItemId hashes it, so it must be non-null, and two
        // headers with the same title share an id.
        this.title = structure.getTitle();


    }

    @Override
    public long getItemId() {
        return title.hashCode();
    }

    @Override
    public int getViewType() {
        return 2;
    }
}
