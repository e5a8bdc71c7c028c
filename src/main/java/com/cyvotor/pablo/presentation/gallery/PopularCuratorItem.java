/*
 * Row wrapping one popular curator, with view type 11 and the curator's seq as its stable id, so
 * seqs must be unique within one adapter.
 */
package com.cyvotor.pablo.presentation.gallery;

import com.cyvotor.pablo.api.gallery.PopularCurator;
import com.cyvotor.pablo.presentation.gallery.row.GalleryRow;

public class PopularCuratorItem extends GalleryRow {
    private PopularCurator curator;

    public PopularCurator getCurator() {
        return curator;
    }

    public PopularCuratorItem(PopularCurator curator) {
        this.curator = curator;
    }

    @Override
    public long getItemId() {
        return curator.getSeq();
    }

    @Override
    public int getViewType() {
        return 11;
    }
}
