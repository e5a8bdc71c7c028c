/*
 * Section row for a single PixelItem with view type 152; its item id is the hash of the item's id
 * string, or -1 when no item is set.
 */
package com.cyvotor.pablo.model;

import lombok.Data;

@Data
public class ImageInRecommendedImageItemsSectionViewData extends SectionViewData {

  PixelItem pixelItem;

  public ImageInRecommendedImageItemsSectionViewData(String sectionId, PixelItem pixelItem) {
    this.sectionId = sectionId;
    this.sectionViewType = 152;
    this.pixelItem = pixelItem;
  }

  @Override
  public long getItemId() {
    if (pixelItem != null) {
      return pixelItem.getItemId().hashCode();
    }

    return -1L;
  }
}
