/*
 * Builds and prunes the drawing items stored for one picture, each a cell position with its colour
 * index and a path key made from the item id and position. Both methods mark taken cells in a grid
 * sized by the image's original size, so neither adds or keeps a second item for a position
 * already covered.
 */
package com.cyvotor.pablo.pixel2d.business;

import com.cyvotor.pablo.db.model.PixelDrawingItemRealmModel;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class PixelItemBuilder {

    private String itemId;
    private PixelImage pixelData;

    public PixelItemBuilder(String itemId, PixelImage pixelData) {
        if (itemId == null) {throw new NullPointerException("itemId");}
        this.itemId = itemId;
        this.pixelData = pixelData;
    }

    /**
     * Returns the existing items followed by one new item for each cell whose drawn colour is
     * nonzero, equals the image's colour index there and has no item yet, scanned with y as the
     * outer loop. drawingColors is indexed [x][y], and its cells and the existing positions must
     * lie within the original size, or the filter lookup throws.
     */
    public List<PixelDrawingItemRealmModel> createMissingItems(List<PixelDrawingItemRealmModel> existingItems, int[][] drawingColors) {
        int[] size = new int[]{pixelData.getOriginalSize().x, pixelData.getOriginalSize().y};
        int[][] filter = (int[][])Array.newInstance(int.class, size);
        List<PixelDrawingItemRealmModel> items = new ArrayList<>();
        items.addAll(existingItems);
        for(PixelDrawingItemRealmModel item: existingItems){
            filter[item.getPositionX()][item.getPositionY()] = 1;
        }
        for (int y = 0; y < (drawingColors.length > 0 ? drawingColors[0].length : 0); y++) {
            for (int x = 0; x < drawingColors.length; x++) {
                if (drawingColors[x][y] != 0 && filter[x][y] == 0 && drawingColors[x][y] == pixelData.getColorIndexAt(x,y)) {
                    PixelDrawingItemRealmModel item = new PixelDrawingItemRealmModel();
                    item.setPositionX(x);
                    item.setPositionY(y);
                    item.setColorIndex(pixelData.getColorIndexAt(x,y));
                    item.setPathKey(itemId + "_path_" + item.getPositionX() + "_" + item.getPositionY());
                    items.add(item);
                    filter[x][y] = 1;
                }
            }
        }
        return items;
    }

    public List<PixelDrawingItemRealmModel> filterVisibleItems(List<PixelDrawingItemRealmModel> items) {
        int[] size = new int[]{pixelData.getOriginalSize().x, pixelData.getOriginalSize().y};
        int[][] filter = (int[][])Array.newInstance(int.class, size);
        List<PixelDrawingItemRealmModel> filtered = new ArrayList<>();
        for (PixelDrawingItemRealmModel item: items) {
            // Keeps the first item for each position and drops items on cells whose colour index
            // is 0.
            if (filter[item.getPositionX()][item.getPositionY()] != 1) {
                if (pixelData.getColorIndexAt(item.getPositionX(),item.getPositionY()) != 0) {
                    filtered.add(item);
                    filter[item.getPositionX()][item.getPositionY()] = 1;
                }
            }
        }
        return filtered;
    }
}
