/*
 * Maps collection image kinds to the integer codes stored in a Collection's image type.
 */
package com.cyvotor.pablo.api.collection;

public enum  CollectionImageType {
    BACKGROUND (1),
    ICON (2)
    ;

    CollectionImageType(int i) {
        this.value = i;
    }

    int value;

    public int getValue() {
        return value;
    }

    /**
     * Searches values() in order; an unknown code falls back to BACKGROUND, so fromValue(2) gives
     * ICON and fromValue(7) gives BACKGROUND.
     */
    public static CollectionImageType fromValue(int value) {
        CollectionImageType[] vals = CollectionImageType.values();
        for (CollectionImageType collectionImageType : vals) {
            if (collectionImageType.getValue() == value) {
                return collectionImageType;
            }
        }
        return CollectionImageType.BACKGROUND;
    }
}
