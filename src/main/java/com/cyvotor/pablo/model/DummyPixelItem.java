package com.cyvotor.pablo.model;

/**
 * The placeholder in the last slot of the weekly best row, where the "more" cell is shown. It is
 * never drawn as a picture; only its itemId serves as the row's stable id.
 */
public class DummyPixelItem extends PixelItem {
    public static final String ITEM_ID = "weekly_best_more";

    public DummyPixelItem() {
        setItemId(ITEM_ID);
    }
}
