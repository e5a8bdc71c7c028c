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
 * Writes straight into CategoryViewModel fields, whose names differ from the injected types:
 * MessageQueue goes to userApi, StatTracker to apiClient, EventLogger to pixelRepository.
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

    public static void injectUserApi(CategoryViewModel instance, MessageQueue userApi) {
        instance.userApi = userApi;
    }

    public static void injectBannerApi(CategoryViewModel instance, BannerRepository api) {
        instance.bannerApi = api;
    }

    public static void injectApiClient(CategoryViewModel instance, StatTracker apiClient) {
        instance.apiClient = apiClient;
    }

    public static void injectCouponApi(CategoryViewModel instance, CouponBO couponApi) {
        instance.couponApi = couponApi;
    }

    public static void injectAchievementRepository(CategoryViewModel instance, EventLogger pixelRepository) {
        instance.pixelRepository = pixelRepository;
    }

    /**
     * Starts the view model's initial load. Call it only after all inject methods have run.
     */
    public static void loadData(CategoryViewModel instance) {
        instance.loadData();
    }
}
