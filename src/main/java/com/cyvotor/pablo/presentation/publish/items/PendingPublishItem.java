/*
 * A placeholder list entry with view type 0 whose id is the hash of a fixed formatted string; copy
 * makes a new instance and carries both fields over.
 */
package com.cyvotor.pablo.presentation.publish.items;

import java.util.Locale;

public class PendingPublishItem extends PublishItem {

  public PendingPublishItem() {
    this.viewType = 0;
    // The string is built only from constants, so every instance created under the same default
    // locale gets the same id.
    this.itemId = String.format(Locale.getDefault(), "PublishingItem_%d%d", getViewType(),
            0).hashCode();
  }

  @Override
  public int getViewType() {
    return 0;
  }

  @Override
  public long getItemId() {
    return itemId;
  }

  @Override
  public PublishItem copy() {
    PendingPublishItem item = new PendingPublishItem();
    item.itemId = this.itemId;
    item.viewType = this.viewType;
    return item;
  }

  @Override
  public Object clone() {
    return this.copy();
  }
}
