/*
 * Keeps the last Collection and PixelItem handed to it so they can be read back later. The two
 * fields are set independently, and each stays null until its setter is called.
 */
package com.cyvotor.pablo.analytics;

import com.cyvotor.pablo.api.collection.Collection;
import com.cyvotor.pablo.model.PixelItem;

public class SelectedItemHolder {
    Collection collection;
    PixelItem pixelItem;

    public void setCollection(Collection collection) {
        this.collection = collection;
    }

    public void setPixelItem(PixelItem pixelItem) {
        this.pixelItem = pixelItem;
    }

    public PixelItem getPixelItem() {
        return pixelItem;
    }

    public Collection getCollection() {
        return collection;
    }

}
