package com.cyvotor.pablo.model2;

/**
 * Asks the home screen to open one item by its id; the consumed flag has no getter.
 */
public class ItemIdEvent {
    private String type;
    private String pixelId;
    private boolean consumed;

    public String getType() {
        return type;
    }

    public String getPixelId() {
        return pixelId;
    }

    public ItemIdEvent(String type, String pixelId, boolean consumed) {
        this.type = type;
        this.pixelId = pixelId;
        this.consumed = consumed;
    }
}
