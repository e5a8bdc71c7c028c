package com.cyvotor.pablo.model2;

/**
 * Asks the home screen to open an item inside a category or collection. The type tells which
 * ("moveItemInCategory" or "moveItemInCollection"), groupSeq is that group's seq and itemIndex the
 * item id; the consumed flag has no getter.
 */
public class MoveItemEvent {
    private String type;
    private String itemIndex;
    private int groupSeq;
    private boolean consumed;

    public String getType() {
        return type;
    }

    public String getItemIndex() {
        return itemIndex;
    }

    public int getGroupSeq() {
        return groupSeq;
    }

    public MoveItemEvent(String type, String itemIndex, int groupSeq, boolean consumed) {
        this.type = type;
        this.itemIndex = itemIndex;
        this.groupSeq = groupSeq;
        this.consumed = consumed;
    }
}
