/*
 * Section view data, view type 16, that holds a list of pixel items and the section's index.
 */
package com.cyvotor.pablo.model;

import android.support.v7.widget.RecyclerView;

import java.util.List;

import lombok.Data;

@Data
public class TodayFreeImageItemsSectionViewData extends SectionViewData {
    List<PixelItem> pixelItemList;
    int index;

    public TodayFreeImageItemsSectionViewData(String sectionId, List<PixelItem> pixelItemList, int index) {
        this.sectionId = sectionId;
        this.sectionViewType = 16;
        this.pixelItemList = pixelItemList;
        this.index = index;
    }

    /**
     * Hashes the string type_index, for example "16_4", so the id stays the same across rebuilds
     * while the index holds. A null section id yields NO_ID.
     */
    @Override
    public long getItemId() {
        if(sectionId == null) return RecyclerView.NO_ID;
        String temp = sectionViewType+"_"+index;
        return temp.hashCode();
    }

}
