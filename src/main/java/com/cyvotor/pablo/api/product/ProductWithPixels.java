/*
 * Pairs one Product with its list of pixel items and a row ID. The constructor throws
 * NullPointerException naming whichever argument is null, the list is stored by reference, and
 * rowId stays 0 until setRowId is called.
 */
package com.cyvotor.pablo.api.product;

import com.cyvotor.pablo.model.PixelItem;

import java.util.List;

public class ProductWithPixels {
  Product product;
  List<PixelItem> pixelItems;
  long rowId;

  public ProductWithPixels(Product product, List<PixelItem> pixelItems) {
    if (product == null) {
      throw new NullPointerException("product");
    }
    if (pixelItems == null) {
      throw new NullPointerException("pixelItems");
    }
    this.product = product;
    this.pixelItems = pixelItems;
  }

  public Product getProduct() {
    return product;
  }

  public List<PixelItem> getPixelItems() {
    return pixelItems;
  }

  public long getRowId() {
    return rowId;
  }

  public void setRowId(long rowId) {
    this.rowId = rowId;
  }
}
