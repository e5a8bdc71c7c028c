/*
 * Title row for a tagged item list that holds the current sort option, the available options and
 * an item count. Lombok @Data generates the remaining getters and setters, plus equals, hashCode
 * and toString.
 */
package com.cyvotor.pablo.presentation.gallery;

import com.cyvotor.pablo.api.gallery.SortOption;
import com.cyvotor.pablo.presentation.gallery.row.GalleryRow;

import java.util.List;

import lombok.Data;

@Data
public class TaggedItemsTitleViewItem extends GalleryRow {

    SortOption currentSortOption;
    List<SortOption> sortOptionList;
    int itemCount;


    public void setCurrentSortOption(SortOption sortOption) {
        this.currentSortOption = sortOption;
    }

    public TaggedItemsTitleViewItem(
            SortOption currentSortOption,
            List<SortOption> sortOptionList,
            int itemCount) {

        this.sortOptionList = sortOptionList;
        this.currentSortOption = currentSortOption;
        this.itemCount = itemCount;
    }

    @Override
    public long getItemId() {
        // Every instance gets the same id, and this row shares view type 2 with GalleryHeaderItem.
        return "TaggedItemsTitleViewItem".hashCode();
    }

    @Override
    public int getViewType() {
        return 2;
    }
}
