/*
 * Section row with a single Banner and view type 4, whose item id is the hash of "4_" plus the
 * index, or -1 with no sectionId.
 */
package com.cyvotor.pablo.model;

import com.cyvotor.pablo.api.banner.Banner;

import lombok.Data;

@Data
public class OneBannerSectionViewData extends SectionViewData {

  Banner banner;
  int index;

  public OneBannerSectionViewData(String sectionId, Banner banner, int index) {
    this.sectionId = sectionId;
    this.sectionViewType = 4;
    this.banner = banner;
    this.index = index;
  }

  @Override
  public long getItemId() {
    if (sectionId == null) {
      return -1L;
    }

    return (sectionViewType + "_" + index).hashCode();
  }
}
