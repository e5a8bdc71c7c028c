/*
 * Row wrapping a list of curator rows, shown as view type 1; its stable id is the sum of the
 * curators' seq values.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.util.Log;

import com.cyvotor.pablo.presentation.gallery.row.GalleryRow;

import java.util.List;

public class CuratorAreaItem extends GalleryRow {

    private List<GalleryRow> items;

    public List<GalleryRow> getItems() {
        return items;
    }

    public CuratorAreaItem(List<GalleryRow> items) {
        this.items = items;
    }

    @Override
    public long getItemId() {

        // Example: curators with seq 3 and 5 give id 8, and an empty list gives 0; every item must
        // be a PopularCuratorItem or the cast throws.
        long viewId = 0;

        for (GalleryRow item : items) {
            viewId += ((PopularCuratorItem) item).getCurator().getSeq();

        }

        Log.d("curatorArea", "viewid : " + viewId);
        return viewId;

    }

    @Override
    public int getViewType() {
        return 1;
    }
}
