/*
 * Static setters write an ImportViewModel's eventLogger, billing, pixelation and ads fields
 * directly, with no checks. injectMembers calls observeStates on the instance, and
 * ImportViewModelFactory calls it after the four setters.
 */
package com.cyvotor.pablo.viewmodel;

import com.cyvotor.pablo.ads.AdManager;
import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.billingV3.PurchaseManager;
import com.cyvotor.pablo.pixelation.PixelationLastUse;

/**
 * Field setters for ImportViewModel.
 */
public final class ImportViewModelInjector {

    public static void injectEventLogger(ImportViewModel instance, EventLogger eventLogger) {
        instance.eventLogger = eventLogger;
    }

    public static void injectBilling(ImportViewModel instance, PurchaseManager subscriptionClient) {
        instance.billing = subscriptionClient;
    }

    public static void injectPixelation(ImportViewModel instance, PixelationLastUse pixelationRepository) {
        instance.pixelation = pixelationRepository;
    }

    public static void injectAds(ImportViewModel instance, AdManager adManager) {
        instance.ads = adManager;
    }

    /**
     * Each call runs observeStates again on the same instance.
     */
    public static void injectMembers(ImportViewModel instance) {
        instance.observeStates();
    }
}
