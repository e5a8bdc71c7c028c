/*
 * Gives callers one method per analytics event, pairing each event with its StatParams body and
 * handing both to a StatApiConnector built in the constructor from the same api and header
 * provider. Every method is fire-and-forget.
 */
package com.cyvotor.pablo.api.analytics;

import com.cyvotor.pablo.api.RequestHeaders;

/**
 * Wrapper class for sending statistics.
 */

public class StatTracker {
    private StatApiConnector connector;

    public StatTracker(StatApi api, RequestHeaders authProvider) {
        this.connector = new StatApiConnector(api, authProvider);
    }

    /**
     * Generic entry for any event whose body is just an item id, such as ITEM_USE or ITEM_SAVE;
     * passing an event that normally carries other keys still sends only itemId.
     */
    public void sendEvent(String itemId, StatEvent event) {
        connector.sendStat(event, StatParams.itemParams(itemId));
    }

    public void sendItemShare(String snsId, String itemId, int completeness) {
        connector.sendStat(StatEvent.ITEM_SHARE, StatParams.shareParams(snsId, itemId, completeness));
    }

    public void sendSubscribe(String type, boolean success) {
        connector.sendStat(StatEvent.SUBSCRIBE, StatParams.subscribeParams(type, success));
    }

    public void sendBannerClick(String bannerId) {
        connector.sendStat(StatEvent.CLICK_BANNER, StatParams.bannerParams(bannerId));
    }

    public void sendCategorySeeAll(int categorySeq) {
        connector.sendStat(StatEvent.CLICK_CATEGORY_SEE_ALL, StatParams.categoryParams(categorySeq));
    }

    public void sendProductPurchase(String productId) {
        connector.sendStat(StatEvent.PRODUCT_PURCHASE, StatParams.productParams(productId));
    }

    public void sendEasyMode(String itemId) {
        connector.sendStat(StatEvent.EASY_MODE, StatParams.itemParams(itemId));
    }
}
