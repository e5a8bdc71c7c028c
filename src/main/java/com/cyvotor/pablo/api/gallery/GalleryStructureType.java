/*
 * Lists the page structure component kinds. Each pairs a numeric code with a string key, and the
 * codes are distinct but not contiguous (1, then 4 to 8); only the code has a getter.
 */
package com.cyvotor.pablo.api.gallery;

public enum GalleryStructureType {
    CATEGORY(1, "gallery_category"),
    BANNER(4, "gallery_banner"),
    POPULAR_CURATOR(5, "gallery_popularCurator"),
    TAG_LIST(6, "gallery_tagList"),
    WEEKLY_MONTHLY_TOP(7, "gallery_weekly_monthly_top"),
    GALLERY_ITEMLIST(8, "gallery_itemList");

    int code;

    public int getCode() {
        return code;
    }

    String key;

    GalleryStructureType(int code, String key) {
        this.code = code;
        this.key = key;
    }
}
