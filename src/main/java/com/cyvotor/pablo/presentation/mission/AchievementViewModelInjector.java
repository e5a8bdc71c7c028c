/*
 * Static helpers that write dependencies straight into AchievementViewModel's package-visible
 * fields and then start it. AchievementViewModelFactory2 calls the five inject methods first and
 * init last.
 */
package com.cyvotor.pablo.presentation.mission;

import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.account.MessageQueue;
import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.api.mission.MissionRepository;
import com.cyvotor.pablo.db.PixelItemRepository;

public final class AchievementViewModelInjector {

    public static void injectEventLogger(AchievementViewModel achievementViewModel, EventLogger eventLogger) {
        achievementViewModel.eventLogger = eventLogger;
    }

    public static void injectMissionRepository(AchievementViewModel achievementViewModel, MissionRepository missionRepository) {
        achievementViewModel.missionRepository = missionRepository;
    }

    public static void injectPixelItemRepository(AchievementViewModel achievementViewModel, PixelItemRepository pixelItemRepository) {
        achievementViewModel.pixelItemRepository = pixelItemRepository;
    }

    public static void injectMessageQueue(AchievementViewModel achievementViewModel, MessageQueue messageQueue) {
        achievementViewModel.messageQueue = messageQueue;
    }

    /**
     * The CouponBO passed in as couponApi is stored in the field named couponRepository.
     */
    public static void injectCouponApi(AchievementViewModel achievementViewModel, CouponBO couponApi) {
        achievementViewModel.couponRepository = couponApi;
    }

    /**
     * Starts the view model's data subscriptions; calling it before the inject methods would run
     * subscribeData with unset fields.
     */
    public static void init(AchievementViewModel achievementViewModel) {
        achievementViewModel.subscribeData();
    }

}
