/*
 * Row model for view type 9 pairing a list of category icon entries with a position index; its
 * item id comes from type and index.
 */
package com.cyvotor.pablo.model;

import android.support.v7.widget.RecyclerView;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class PopularCategoryListWithBgSectionViewData extends SectionViewData {

    /**
     * The caller's list is kept by reference, so later changes to it show in the getter and in
     * Lombok's equals, which by default compares only the fields declared in this class.
     */
    List<PairedInfoOfCategoryIconWighBg> pairedInfoOfCategoryIconWighBgList;

    int index;

    public PopularCategoryListWithBgSectionViewData(String sectionId,List<PairedInfoOfCategoryIconWighBg> pairedInfoList, int index){
        this.sectionId = sectionId;
        this.sectionViewType = 9;

        this.pairedInfoOfCategoryIconWighBgList = pairedInfoList;

        this.index = index;
    }

    @Override
    public long getItemId() {
        if (this.sectionId == null) {
            return RecyclerView.NO_ID;
        }

        String id = String.valueOf(this.sectionViewType)+"_"+index;
        return id.hashCode();
    }
}
