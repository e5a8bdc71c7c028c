/*
 * Holds the painted items recorded for one change, starting from the item it was created with.
 */
package com.cyvotor.pablo.pixel2d.business;

import com.cyvotor.pablo.db.model.PixelDrawingItemRealmModel;

import java.util.ArrayList;

public class PixelItemHistory {
    private boolean useInitial = true;
    private PixelDrawingItemRealmModel initialItem;
    private ArrayList<PixelDrawingItemRealmModel> items;

    public PixelItemHistory(PixelDrawingItemRealmModel item){
        this.initialItem = item;
    }

    public PixelDrawingItemRealmModel getLastItem(){
        // While useInitial is set, the constructor's item is returned. Otherwise it returns the
        // newest list item, or a zeroed item when the list is empty.
        if(useInitial){
            return initialItem;
        }else if (items.size() > 0){
            return items.get(items.size() - 1);
        }else{
            return new PixelDrawingItemRealmModel(0, 0, 0, 0);
        }
    }

}
