/*
 * Gson-mapped result of the ready call, exposed through getters only.
 * SyncManager.handleReadySuccess copies most of it into preferences and repositories: the image
 * domain, user token, mission rank, subscription products and group ids, advertisement intervals
 * and coupons.
 */
package com.cyvotor.pablo.api.common;

import com.google.gson.annotations.SerializedName;
import com.cyvotor.pablo.api.coupon.Coupon;
import com.cyvotor.pablo.api.subscription.SubscriptionProduct;

import java.util.List;

public class ReadyResult {
    @SerializedName("update")
    private ReadyUpdate update;

    /**
     * Written to preferences only when it differs from the stored domain.
     */
    @SerializedName("imageDomain")
    private String imageDomain;

    /**
     * Saved as the auth token, with a missing value replaced by an empty string.
     */
    @SerializedName("userToken")
    private String userToken;

    /**
     * A primitive, so it reads as 0 when the key is missing; the value becomes the mission
     * repository's selected index.
     */
    @SerializedName("missionRank")
    private int missionRank;

    /**
     * When present, these are inserted through SubscriptionBO, and the ready handler waits on the
     * insert before it continues.
     */
    @SerializedName("subscriptionProducts")
    private List<SubscriptionProduct> subscriptionProducts;

    /**
     * Multiplied by 1000 before storing, so 30 here is stored as 30000.
     */
    @SerializedName("advertisementInterval")
    private int advertisementInterval;

    /**
     * Scaled by 1000 in the same way as advertisementInterval.
     */
    @SerializedName("advertisementAdditionalInterval")
    private int advertisementAdditionalInterval;

    @SerializedName("couponList")
    private List<Coupon> couponList;

    @SerializedName("defaultSubscriptionsGroupId")
    private int defaultSubscriptionsGroupId;

    @SerializedName("eventSubscriptionsGroupId")
    private int eventSubscriptionsGroupId;

    /**
     * Passed unchanged to CouponBO.setCouponRestored after the coupon list has been processed.
     */
    @SerializedName("enableReviewCoupon")
    private boolean enableReviewCoupon;

    @Override
    public String toString() {
        return "CommonReadyResult(update=" + this.getUpdate() + ", imageDomain=" + this.getImageDomain() + ", userToken=" + this.getUserToken() + ", missionRank=" + this.getMissionRank() + ", subscriptionProducts=" + this.getSubscriptionProducts() + ", advertisementInterval=" + this.getAdvertisementInterval() + ", advertisementAdditionalInterval=" + this.getAdvertisementAdditionalInterval() + ", couponList=" + this.getCouponList() + ", defaultSubscriptionsGroupId=" + this.getDefaultSubscriptionsGroupId() + ", eventSubscriptionsGroupId=" + this.getEventSubscriptionsGroupId() + ", enableReviewCoupon=" + this.isEnableReviewCoupon() + ")";
    }

    public ReadyUpdate getUpdate() {
        return update;
    }

    public String getImageDomain() {
        return imageDomain;
    }

    public String getUserToken() {
        return userToken;
    }

    public int getMissionRank() {
        return missionRank;
    }

    public List<SubscriptionProduct> getSubscriptionProducts() {
        return subscriptionProducts;
    }

    public int getAdvertisementInterval() {
        return advertisementInterval;
    }

    public int getAdvertisementAdditionalInterval() {
        return advertisementAdditionalInterval;
    }

    public List<Coupon> getCouponList() {
        return couponList;
    }

    public int getDefaultSubscriptionsGroupId() {
        return defaultSubscriptionsGroupId;
    }

    public int getEventSubscriptionsGroupId() {
        return eventSubscriptionsGroupId;
    }

    public boolean isEnableReviewCoupon() {
        return enableReviewCoupon;
    }

}
