/*
 * Section view data, view type 10, for the weekly-best items, with an update time.
 * PixelItemListAdapter passes it back on a tap of its more button.
 */
package com.cyvotor.pablo.model;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

import lombok.Data;

@Data
public class WeeklyBestItemsSectionViewData extends SectionViewData {
    ArrayList<PixelItem> pixelItemList;
    long updateAt;
    int index;

    public WeeklyBestItemsSectionViewData(String sectionId, ArrayList<PixelItem> pixelItemList, long updateAt, int index) {
        this.sectionId = sectionId;
        this.sectionViewType = 10;
        this.pixelItemList = pixelItemList;
        this.updateAt = updateAt;
        this.index = index;
    }

    /**
     * The id hashes the type and index, for example "10_1". It ignores updateAt and the items, so
     * refreshed data at the same index keeps the same id.
     */
    @Override
    public long getItemId() {
        if(sectionId == null) return RecyclerView.NO_ID;
        String temp = sectionViewType+"_"+index;
        return temp.hashCode();
    }

}
