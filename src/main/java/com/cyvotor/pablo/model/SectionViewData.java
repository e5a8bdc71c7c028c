/*
 * Base row model for a sectioned RecyclerView: a section id plus a view-type code, with a stable
 * item id derived from the id.
 */
package com.cyvotor.pablo.model;

import android.support.v7.widget.RecyclerView;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class SectionViewData {

    public String sectionId;
    public int sectionViewType;


    /**
     * A null sectionId yields NO_ID; otherwise the id's String hash is used, so equal ids give
     * equal item ids.
     */
    public long getItemId() {
        if (this.sectionId == null) {
            return RecyclerView.NO_ID;
        }

        return this.sectionId.hashCode();
    }
}
