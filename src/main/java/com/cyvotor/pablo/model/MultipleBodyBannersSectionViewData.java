/*
 * Section row carrying several banners, marked with view type 11 and a position index.
 */
package com.cyvotor.pablo.model;

import com.cyvotor.pablo.api.banner.Banner;

import java.util.List;

import lombok.Data;

@Data
public class MultipleBodyBannersSectionViewData extends SectionViewData {

  List<Banner> banners;
  int index;

  public MultipleBodyBannersSectionViewData(String sectionId, List<Banner> banners, int index) {
    this.sectionId = sectionId;
    this.sectionViewType = 11;
    this.banners = banners;
    this.index = index;
  }

  @Override
  public long getItemId() {
    if (sectionId == null) {
      return -1L;
    }

    // The id combines type and index, e.g. "11_0".hashCode() for index 0; a null sectionId gives
    // -1 instead.
    return (sectionViewType + "_" + index).hashCode();
  }
}
