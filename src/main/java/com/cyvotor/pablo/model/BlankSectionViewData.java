/*
 * Empty row model fixed to view type 18; sectionId stays null, so getItemId returns NO_ID.
 */
package com.cyvotor.pablo.model;

public class BlankSectionViewData extends SectionViewData {

    public BlankSectionViewData(){
        this.sectionViewType = 18;
    }
}
