/*
 * Names the gallery lists the app can load. Each constant pairs a numeric code with a string key,
 * and GalleryRepository.cacheKeyOf uses the key as the prefix of a list's cache id.
 */
package com.cyvotor.pablo.api.gallery;

public enum GalleryListType {
    /**
     * Codes are not unique, since four constants use 1, so only the key tells lists apart.
     */
    POPULAR(1, "gallery_popular"),
    RECENT(1, "gallery_recent"),
    LIKE(2, "gallery_like"),
    SHARED(1, "gallery_shared"),
    CREATOR(1, "gallery_creator");

    int code;
    String key;

    public String getKey() {
        return key;
    }

    public int getCode() {
        return code;
    }

    GalleryListType(int code, String key) {
        this. code = code;
        this.key = key;
    }
}
