/*
 * Section row for a single PixelItem, marked with view type 51.
 */
package com.cyvotor.pablo.model;

import lombok.Data;

@Data
public class ImageInJustImageItemsSectionViewData extends SectionViewData {

  PixelItem pixelItem;

  public ImageInJustImageItemsSectionViewData(String sectionId, PixelItem pixelItem) {
    this.sectionId = sectionId;
    this.pixelItem = pixelItem;
    this.sectionViewType = 51;
  }

  @Override
  public long getItemId() {
    // The id comes from the item's own id string, not from the section, so the same item gives the
    // same id in any section; no item gives -1.
    if (pixelItem != null) {
      com.tencent.mm.opensdk.utils.Log.d("justpixelItemUniequeId", "pixelItem ID : " + pixelItem.getItemId() + " / hashCode : " + pixelItem.getItemId().hashCode());
      return pixelItem.getItemId().hashCode();
    }

    return -1L;
  }
}
