/*
 * Holds the category, collection and position of one section whose view type is fixed at 2, and
 * derives a list item id from the type and position.
 */
package com.cyvotor.pablo.model;

import com.cyvotor.pablo.api.collection.Collection;

import lombok.Data;

@Data
public class GeneralCateogoryOrCollectionSectionViewData extends SectionViewData {
    Category category;
    Collection collection;
    int index;

    public GeneralCateogoryOrCollectionSectionViewData(String sectionId, Category category, Collection collection, int index) {
        this.sectionId = sectionId;
        this.sectionViewType = 2;
        this.category = category;
        this.collection = collection;
        this.index = index;
    }

    @Override
    public long getItemId() {
        if(sectionId == null) return -1;
        // The id depends only on the type and index, so index 3 hashes "2_3" whatever the category
        // or collection; the int hash widens to long.
        return (sectionViewType + "_" + index).hashCode();
    }
}
