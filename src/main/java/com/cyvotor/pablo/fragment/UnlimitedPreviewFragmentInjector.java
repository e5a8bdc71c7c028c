/*
 * Static setters that write each injected collaborator straight into the matching package-visible
 * field of an UnlimitedPreviewFragment, one field per call. The calls are independent of each
 * other, and a repeated call replaces the earlier value.
 */
package com.cyvotor.pablo.fragment;

import com.cyvotor.pablo.billingV3.PurchaseManager;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.UnlimitedPreviewViewModel;
import com.bumptech.glide.RequestManager;

/**
 * Writes the fragment's package-visible fields. They must be set before onActivityCreated, because
 * setupRecyclerView passes gifBitmapLoader and requestManager into the adapter and the scroll
 * listener reads unlimitedPreviewViewModel.
 */
public final class UnlimitedPreviewFragmentInjector {

    public static void setUnlimitedPreviewViewModel(
            UnlimitedPreviewFragment instance, UnlimitedPreviewViewModel unlimitedPreviewViewModel) {
        instance.unlimitedPreviewViewModel = unlimitedPreviewViewModel;
    }

    public static void setSubscribeViewModel(
            UnlimitedPreviewFragment instance, SubscribeViewModel subscribeViewModel) {
        instance.subscribeViewModel = subscribeViewModel;
    }

    public static void setRequestManager(
            UnlimitedPreviewFragment instance, RequestManager requestManager) {
        instance.requestManager = requestManager;
    }

    /**
     * The PurchaseManager is stored in the field named billingClient.
     */
    public static void setBillingClient(
            UnlimitedPreviewFragment instance, PurchaseManager billingClient) {
        instance.billingClient = billingClient;
    }

    /**
     * The fragment builds its adapter only once, so replacing the loader or the request manager
     * after the first setupRecyclerView does not reach the adapter.
     */
    public static void setGifBitmapLoader(
            UnlimitedPreviewFragment instance, GifBitmapLoader gifBitmapLoader) {
        instance.gifBitmapLoader = gifBitmapLoader;
    }
}
