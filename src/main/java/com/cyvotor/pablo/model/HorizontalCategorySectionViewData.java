/*
 * Section row wrapping one Category with view type 8; its item id is the hash of "8_" plus the
 * index, or -1 without a sectionId.
 */
package com.cyvotor.pablo.model;

import lombok.Data;

@Data
public class HorizontalCategorySectionViewData extends SectionViewData {

  Category category;
  int index;

  public HorizontalCategorySectionViewData(String sectionId, Category category, int index) {
    this.sectionId = sectionId;
    this.sectionViewType = 8;
    this.category = category;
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
