/*
 * Static helpers that CategoryViewModelFactory uses to finish a CategoryViewModel after
 * construction. Each setter assigns a single dependency, and loadData then starts the view model's
 * loading. The setters do not depend on each other, but the factory calls loadData only after all
 * of them, and any new caller must keep that order.
 */
package com.cyvotor.pablo.presentation.category;

import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.account.MessageQueue;
import com.cyvotor.pablo.api.analytics.StatTracker;
import com.cyvotor.pablo.api.banner.BannerRepository;
import com.cyvotor.pablo.api.collection.CollectionRepository;
import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.api.mission.MissionRepository;
import com.cyvotor.pablo.db.PixelItemRepository;

/**
 * Writes straight into CategoryViewModel fields.
 */
public final class CategoryViewModelInjector {
    public static void injectDatabase(CategoryViewModel instance, PixelItemRepository localDataSource) {
        instance.localDataSource = localDataSource;
    }

    public static void injectCollectionApi(CategoryViewModel instance, CollectionRepository api) {
        instance.collectionApi = api;
    }

    public static void injectMissionApi(CategoryViewModel instance, MissionRepository missionApi) {
        instance.missionApi = missionApi;
    }

    public static void injectMessageQueue(CategoryViewModel instance, MessageQueue messageQueue) {
        instance.messageQueue = messageQueue;
    }

    public static void injectBannerApi(CategoryViewModel instance, BannerRepository api) {
        instance.bannerApi = api;
    }

    public static void injectStatTracker(CategoryViewModel instance, StatTracker statTracker) {
        instance.statTracker = statTracker;
    }

    public static void injectCouponApi(CategoryViewModel instance, CouponBO couponApi) {
        instance.couponApi = couponApi;
    }

    public static void injectEventLogger(CategoryViewModel instance, EventLogger eventLogger) {
        instance.eventLogger = eventLogger;
    }

    /**
     * Only forwards to the view model's own loadData, which runs with whatever fields are set at
     * that moment; call it after the dependency setters.
     */
    public static void loadData(CategoryViewModel instance) {
        instance.loadData();
    }
}
