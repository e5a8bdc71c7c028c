/*
 * Lets other code assign PicassoApplication's service objects: request headers, subscription, ads,
 * trackers, downloads, toggle settings and achievements. The setters write fields directly, so
 * those fields must stay visible to com.cyvotor.pablo. A null target throws NullPointerException.
 */
package com.cyvotor.pablo;

import com.cyvotor.pablo.achievement.AchievementCollector;
import com.cyvotor.pablo.ads.AdManager;
import com.cyvotor.pablo.analytics2.AppsFlyerTracker;
import com.cyvotor.pablo.analytics.events.AchievementTracker;
import com.cyvotor.pablo.api.RequestHeaders;
import com.cyvotor.pablo.api.profile.ToggleSettingsStore;
import com.cyvotor.pablo.api.subscription.SubscriptionBO;
import com.cyvotor.pablo.network.FileDownloader;

/**
 * Static helpers that each write one field of PicassoApplication directly, with no null check, so
 * passing null clears that field.
 */
public final class PicassoApplicationSetters {

    /**
     * The field named apiClient receives a RequestHeaders instance; the field holds whatever type
     * this parameter declares.
     */
    public static void setApiClient(PicassoApplication target, RequestHeaders apiService) {
        target.apiClient = apiService;
    }

    public static void setSubscriptionManager(PicassoApplication target, SubscriptionBO subscriptionManager) {
        target.subscriptionManager = subscriptionManager;
    }

    public static void setBrazeManager(PicassoApplication target, AdManager brazeManager) {
        target.brazeManager = brazeManager;
    }

    /**
     * freeTrialTracker is filled with an AchievementTracker, and the parameter type decides what
     * is stored.
     */
    public static void setFreeTrialTracker(PicassoApplication target, AchievementTracker achievementTracker) {
        target.freeTrialTracker = achievementTracker;
    }

    /**
     * networkManager receives the FileDownloader passed in.
     */
    public static void setNetworkManager(PicassoApplication target, FileDownloader fileDownloader) {
        target.networkManager = fileDownloader;
    }

    public static void setSettings(PicassoApplication target, ToggleSettingsStore toggleSettingsStore) {
        target.settings = toggleSettingsStore;
    }

    public static void setPurchaseTracker(PicassoApplication target, AppsFlyerTracker appsFlyerTracker) {
        target.purchaseTracker = appsFlyerTracker;
    }

    public static void setAchievementCollector(PicassoApplication target, AchievementCollector achievementCollector) {
        target.achievementCollector = achievementCollector;
    }
}
