/*
 * Section row carrying a list of banners for the home list, marked with view type 13 and a
 * position index that, with the type, gives its list item id.
 */
package com.cyvotor.pablo.model;

import com.cyvotor.pablo.api.banner.Banner;

import java.util.List;

import lombok.Data;

@Data
public class HomeBannersSectionViewData extends SectionViewData {

  List<Banner> homeBanners;
  int index;

  public HomeBannersSectionViewData(String sectionId, List<Banner> homeBanners,
      int index) {
    this.sectionId = sectionId;
    this.sectionViewType = 13;
    this.homeBanners = homeBanners;
    this.index = index;
  }

  @Override
  public long getItemId() {
    if (sectionId == null) {
      return -1L;
    }

    // Example: index 2 hashes the string "13_2"; sectionId only decides between this value and -1.
    return (sectionViewType + "_" + index).hashCode();
  }
}
