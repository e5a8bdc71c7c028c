/*
 * Row model for view type 3 that holds its own copy of a category list and a position index; its
 * item id is built from type and index.
 */
package com.cyvotor.pablo.model;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class PopularCategoryListSectionViewData extends SectionViewData {

    private List<Category> categories = new ArrayList<>();
    int index;

    public PopularCategoryListSectionViewData(String sectionId, List<Category> categories, int index) {
        this.sectionId = sectionId;
        this.sectionViewType = 3;

        // Copying into this object's own list keeps later changes to the caller's list out of the
        // row; a null argument throws at addAll.
        this.categories.clear();
        this.categories.addAll(categories);

        this.index = index;
    }

    @Override
    public long getItemId() {
        if (this.sectionId == null) {
            return RecyclerView.NO_ID;
        }

        // Example: type 3 and index 2 give "3_2".hashCode(); sectionId only chooses between this
        // and NO_ID.
        String id = String.valueOf(this.sectionViewType)+"_"+index;
        return id.hashCode();
    }
}
