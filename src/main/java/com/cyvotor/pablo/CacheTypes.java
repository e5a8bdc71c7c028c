/*
 * Names cache kinds, each carrying a fixed path string that getPath returns; the
 * UNLIMITED_MAIN_BANNER string is capitalised, unlike the others.
 */
package com.cyvotor.pablo;

/**
 * Cache type
 */
public class CacheTypes {
    public enum CacheType {
        THUMBNAIL("thumbs"),
        DISK_CACHE("diskCaches"),
        TEMP("temp"),
        BANNER("banner"),
        ITEM("item"),
        BACKUP("backup"),
        GIF("gif"),
        UNLIMITED_MAIN_BANNER("UnlimitedBanner");

        private final String path;

        CacheType(String path) {
            this.path = path;
        }

        public String getPath() {
            return this.path;
        }
    }
}
