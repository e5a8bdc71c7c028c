/*
 * Section view data for a horizontal list of collections, marked with section view type 12.
 */
package com.cyvotor.pablo.model;

import android.support.v7.widget.RecyclerView;

import com.cyvotor.pablo.api.collection.Collection;

import java.util.List;

import lombok.Data;

@Data
public class CollectionHorizontalListSectionViewData extends SectionViewData {
    List<Collection> collectionList;
    int index;

    public CollectionHorizontalListSectionViewData(String sectionId, List<Collection> collectionList, int index) {
        this.sectionId = sectionId;
        this.sectionViewType = 12;
        this.collectionList = collectionList;
        this.index = index;
    }

    /**
     * Builds the stable id from the view type and index, so a section at index 3 hashes "12_3".
     * The section id itself only decides whether the result is NO_ID.
     */
    @Override
    public long getItemId() {
        if(sectionId == null) return RecyclerView.NO_ID;
        String temp = sectionViewType+"_"+index;
        return temp.hashCode();
    }

}
