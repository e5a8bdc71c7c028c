/*
 * A list entry of view type 1 that wraps a PublishInfo and, optionally, a PixelItem. Its id comes
 * from the server id when there is one, otherwise from the modification time. copy and clone both
 * go through duplicate, and toggleLike edits the wrapped PublishInfo in place.
 */
package com.cyvotor.pablo.presentation.publish.items;

import com.cyvotor.pablo.api.publish.PublishInfo;
import com.cyvotor.pablo.model.PixelItem;

public class PixelPublishItem extends PublishItem {
  private PublishInfo publishInfo;
  private PixelItem pixelItem;

  public PublishInfo getPublishInfo() {
    return publishInfo;
  }

  public PixelItem getPixelItem() {
    return pixelItem;
  }

  public void setPixelItem(PixelItem pixelItem) {
    this.pixelItem = pixelItem;
  }

  /**
   * publishInfo must not be null, because the id is read from it straight away.
   */
  public PixelPublishItem(PublishInfo publishInfo) {
    this.publishInfo = publishInfo;
    this.viewType = 1;

    // A hashed server id and a raw modification time share one id space, so an item keeps its
    // modification-time id until it is rebuilt after gaining a server id.
    if (publishInfo.getServerItemId() != null) {
      this.itemId = publishInfo.getServerItemId().hashCode();
    } else {
      this.itemId = publishInfo.getModifiedAt();
    }
  }

  @Override
  public int getViewType() {
    return viewType;
  }

  /**
   * The copy wraps a clone of publishInfo and takes this item's itemId, overriding the one its
   * constructor computed; pixelItem is not set on the copy.
   */
  public PixelPublishItem duplicate() {
    PixelPublishItem pixelPublishItem = new PixelPublishItem(publishInfo.clone());
    pixelPublishItem.viewType = this.viewType;
    pixelPublishItem.itemId = this.itemId;
    return pixelPublishItem;
  }

  @Override
  public PublishItem copy() {
    return duplicate();
  }

  @Override
  public Object clone() {
    return duplicate();
  }

  @Override
  public long getItemId() {
    return itemId;
  }

  /**
   * Returns an empty string rather than null when there is no info or no local id.
   */
  public String getLocalItemId() {
    if (publishInfo != null && publishInfo.getLocalItemId() != null) {
      return publishInfo.getLocalItemId();
    }
    return "";
  }

  /**
   * Flips the liked flag and moves the count to match: liked with 5 likes becomes unliked with 4,
   * unliked with 5 becomes liked with 6.
   */
  public void toggleLike() {
    if (getPublishInfo().isLiked()) {
      getPublishInfo().setLikeCount(getPublishInfo().getLikeCount() - 1);
      getPublishInfo().setLiked(!getPublishInfo().isLiked());
    } else {
      getPublishInfo().setLikeCount(getPublishInfo().getLikeCount() + 1);
      getPublishInfo().setLiked(!getPublishInfo().isLiked());
    }
  }
}
