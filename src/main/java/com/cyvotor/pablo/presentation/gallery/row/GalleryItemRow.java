/*
 * Gallery list row that wraps one GalleryItem and carries a PublishInfo, PixelItem and list
 * position attached through setters after construction. Until set, those three stay null or 0.
 * Like state lives on the wrapped GalleryItem itself, so toggleLike changes the item seen by every
 * holder of that same object.
 */
package com.cyvotor.pablo.presentation.gallery.row;

import com.cyvotor.pablo.api.gallery.GalleryItem;
import com.cyvotor.pablo.api.publish.PublishInfo;
import com.cyvotor.pablo.model.PixelItem;

public class GalleryItemRow extends GalleryRow {

    private GalleryItem galleryItem;
    private PublishInfo publishInfo;
    private PixelItem pixelItem;
    private int position;


    public void setPosition(int position) {
        this.position = position;
    }

    public void setPublishInfo(PublishInfo publishInfo) {
        this.publishInfo = publishInfo;
    }

    public void setPixelItem(PixelItem pixelItem) {
        this.pixelItem = pixelItem;
    }


    public GalleryItem getGalleryItem() {
        return galleryItem;
    }


    public PublishInfo getPublishInfo() {
        return publishInfo;
    }

    public PixelItem getPixelItem() {
        return pixelItem;
    }

    public int getPosition() {
        return position;
    }

    public GalleryItemRow(GalleryItem galleryItem) {
        this.galleryItem = galleryItem;
    }


    public boolean isLiked() {
        return galleryItem.isMyLiked();
    }

    // Flips the liked state and adjusts the like count accordingly
    public void toggleLike() {

        // Example: a liked item with 5 likes becomes unliked with 4, and an unliked item with 5
        // becomes liked with 6. Both branches invert isMyLiked, so the branch only picks the
        // direction of the count.
        if (getGalleryItem().isMyLiked()){
            getGalleryItem().setLikeCount(getGalleryItem().getLikeCount()-1);
            getGalleryItem().setMyLiked(!getGalleryItem().isMyLiked());
        }else {
            getGalleryItem().setLikeCount(getGalleryItem().getLikeCount()+1);
            getGalleryItem().setMyLiked(!getGalleryItem().isMyLiked());
        }


    }


    @Override
    public int getViewType() {
        // 3 keeps item rows apart from GalleryProgressRow's view type 100.
        return 3;
    }

    @Override
    public long getItemId() {
        return this.galleryItem.getItemSeq();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        GalleryItemRow gr = (GalleryItemRow) o;

        // Rows are equal when their GalleryItems' getItemId values are equal. Position,
        // publishInfo and pixelItem are not compared.
        return gr.getGalleryItem().getItemId().equals(getGalleryItem().getItemId());
    }
}
