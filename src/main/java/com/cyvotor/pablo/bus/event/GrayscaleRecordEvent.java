package com.cyvotor.pablo.bus.event;

/**
 * Posted when the grayscale image of an item has been written: the item, the file, a state and
 * whether the item is the user's own.
 */
public class GrayscaleRecordEvent {
    private final String itemId;
    private final String path;
    private final int state;
    private final boolean isMy;

    public GrayscaleRecordEvent(String itemId, String path, int state, boolean isMy) {
        this.itemId = itemId;
        this.path = path;
        this.state = state;
        this.isMy = isMy;
    }

    public String getItemId() {
        return itemId;
    }

    public String getPath() {
        return path;
    }

    public int getState() {
        return state;
    }

    public boolean isMy() {
        return isMy;
    }
}
