/*
 * Collects the drawing items for one image in two lists: items restored through addItems and items
 * created by addItem while painting. Both kinds get a path key built from the item id and the
 * cell. getItems returns a fresh list with the restored items first.
 */
package com.cyvotor.pablo.pixel2d.business;

import com.cyvotor.pablo.db.model.PixelDrawingItemRealmModel;

import java.util.ArrayList;
import java.util.List;

public class DrawingItemList {
    private String itemId;
    private List<PixelDrawingItemRealmModel> existingItems = new ArrayList<>();
    private List<PixelDrawingItemRealmModel> newItems = new ArrayList<>();

    public DrawingItemList(String itemId) {
        // Every path key starts with this id, so it is required.
        if(itemId == null) throw new NullPointerException("itemId");
        this.itemId = itemId;
    }

    public void addItem(int x, int y, int colorIndex) {
        PixelDrawingItemRealmModel item = new PixelDrawingItemRealmModel();
        item.setPositionX(x);
        item.setPositionY(y);
        item.setColorIndex(colorIndex);
        // For id "img" and cell (3, 7) the key is "img_path_3_7". addItems builds the same form,
        // so a cell gets the same key whichever way it arrives.
        item.setPathKey(this.itemId + "_path_" + item.getPositionX() + "_" + item.getPositionY());
        this.newItems.add(item);
    }

    public void clear() {
        this.existingItems.clear();
        this.newItems.clear();
    }

    public void addItems(List<PixelDrawingItemRealmModel> pixelItems) {
        if(pixelItems == null) return;
        for (PixelDrawingItemRealmModel model : pixelItems) {
            // The passed models are changed in place and then stored, not copied.
            model.setPathKey(this.itemId + "_path_" + model.getPositionX() + "_" + model.getPositionY());
            this.existingItems.add(model);
        }
    }

    public List<PixelDrawingItemRealmModel> getItems() {
        List<PixelDrawingItemRealmModel> items = new ArrayList<>();
        items.addAll(this.existingItems);
        items.addAll(this.newItems);
        return items;
    }

}
