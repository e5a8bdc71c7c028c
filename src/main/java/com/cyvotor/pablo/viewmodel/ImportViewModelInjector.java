package com.cyvotor.pablo.viewmodel;

import com.cyvotor.pablo.ads.AdManager;
import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.billingV3.PurchaseManager;
import com.cyvotor.pablo.pixelation.PixelationLastUse;

/**
 * Field setters for ImportViewModel. Method names differ from the fields they set:
 * injectPixelationRepository fills localStore and injectRepository fills pixelation.
 */
public final class ImportViewModelInjector {

    public static void injectPixelationRepository(ImportViewModel instance, EventLogger pixelCache) {
        instance.localStore = pixelCache;
    }

    public static void injectBilling(ImportViewModel instance, PurchaseManager subscriptionClient) {
        instance.billing = subscriptionClient;
    }

    public static void injectRepository(ImportViewModel instance, PixelationLastUse pixelationRepository) {
        instance.pixelation = pixelationRepository;
    }

    public static void injectAds(ImportViewModel instance, AdManager settings) {
        instance.ads = settings;
    }

    /**
     * Calls observeStates, so it belongs after every field setter.
     */
    public static void injectMembers(ImportViewModel instance) {
        instance.observeStates();
    }
}
