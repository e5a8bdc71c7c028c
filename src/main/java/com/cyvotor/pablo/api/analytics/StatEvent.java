/*
 * Lists the analytics events the client can report, each tied to a path segment; getStatUrl
 * prefixes that path, so ITEM_USE posts to api/stat/item/use.
 */
package com.cyvotor.pablo.api.analytics;

public enum StatEvent {
    ITEM_MY("item/my"),
    ITEM_USE("item/use"),
    ITEM_COMPLETE("item/complete"),
    ITEM_SAVE("item/save"),
    ITEM_SHARE("item/share"),
    SUBSCRIBE("subscribe"),
    CLICK_BANNER("click/banner"),
    CLICK_CATEGORY_SEE_ALL("click/category/seeAll"),
    PRODUCT_PURCHASE("product/purchase"),
    EASY_MODE("item/easyMode");

    private String path;

    StatEvent(String path) {
        this.path = path;
    }

    public String getStatUrl() {
        return "api/stat/" + this.path;
    }

    public String getPath() {
        return this.path;
    }
}
