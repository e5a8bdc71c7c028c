/*
 * Row wrapping a list of tag rows with an optional selected tag id, shown as view type 1; its id
 * is the sum of the tags' seq values.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.util.Log;

import com.cyvotor.pablo.presentation.gallery.row.GalleryRow;

import java.util.List;

public class TagAreaItem extends GalleryRow {
    private List<GalleryRow> items;

    public List<GalleryRow> getItems() {
        return items;
    }

    public Integer getSelectedTagId() {
        return selectedTagId;
    }

    public void setSelectedTagId(Integer selectedTagId) {
        this.selectedTagId = selectedTagId;
    }

    private Integer selectedTagId;

    public TagAreaItem(List<GalleryRow> items) {
        this.items = items;
    }

    @Override
    public long getItemId() {

        // The sum is kept in an int before widening to long, so a very large total wraps; for
        // example, seqs 2, 4 and 9 give 15, and an empty list gives 0.
        int viewId = 0;

        for (GalleryRow item : items) {
            viewId += ((TagItem) item).getTag().getTagSeq();

        }

        Log.d("tagArea", "viewid : " + viewId);
        return viewId;

    }

    @Override
    public int getViewType() {
        return 1;
    }
}
