package com.cyvotor.pablo.event.model;

/**
 * Posted on the bus after a picture's thumbnail has been written.
 */
public class ThumbnailSavedEvent {
    private final String itemId;
    private final String thumbnailPath;
    private final int pixelIndex;
    private final boolean completed;

    public ThumbnailSavedEvent(String itemId, String thumbnailPath, int pixelIndex, boolean completed) {
        this.itemId = itemId;
        this.thumbnailPath = thumbnailPath;
        this.pixelIndex = pixelIndex;
        this.completed = completed;
    }
}
