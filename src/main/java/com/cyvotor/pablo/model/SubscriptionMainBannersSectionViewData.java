/*
 * Row model for view type 17 holding a list of subscription banners, kept by reference, and a
 * position index.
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
public class SubscriptionMainBannersSectionViewData extends SectionViewData {

    List<SubscriptionMainBanner> subscriptionMainBannerList;
    int index;

    public SubscriptionMainBannersSectionViewData(String sectionId, List<SubscriptionMainBanner> subscriptionMainBannerList, int index) {
        this.sectionId = sectionId;
        this.sectionViewType = 17;
        this.subscriptionMainBannerList = subscriptionMainBannerList;
        this.index = index;
    }

    @Override
    public long getItemId() {
        if (this.sectionId == null) {
            return RecyclerView.NO_ID;
        }

        // Each subclass puts its own type code in front, so index 0 here ("17_0") and index 0 in a
        // type 3 row ("3_0") hash different strings.
        String id = String.valueOf(this.sectionViewType)+"_"+index;
        return id.hashCode();
    }
}
