/*
 * Section view data, view type 151, that holds a user nickname and the list of recommended pixel
 * items shown under that title.
 */
package com.cyvotor.pablo.model;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

import lombok.Data;

@Data
public class TitleInRecommendedImageItemsSectionViewData extends SectionViewData{

    String userNickName;
    /**
     * Starts as an empty list, but the constructor replaces it with the argument it is given.
     */
    ArrayList<PixelItem> recommendedPixelItemList = new ArrayList<>();
    int index;

    public TitleInRecommendedImageItemsSectionViewData(String sectionId, ArrayList<PixelItem> recommendedPixelItemList, String userNickName, int index) {
        this.sectionId = sectionId;
        this.sectionViewType = 151;
        this.userNickName = userNickName;
        this.recommendedPixelItemList = recommendedPixelItemList;
        this.index = index;
    }

    /**
     * The id depends only on the view type and index, for example "151_2" hashed. Sections with
     * the same index but other types thus get distinct strings, and a null section id gives NO_ID.
     */
    @Override
    public long getItemId() {
        if(sectionId == null) return RecyclerView.NO_ID;
        String temp = sectionViewType+"_"+index;
        return temp.hashCode();
    }

}
