/*
 * Inject UnlimitedPreviewActivity's view model and purchase manager by direct field writes, with
 * no null checks.
 */
package com.cyvotor.pablo;

import com.cyvotor.pablo.billingV3.PurchaseManager;
import com.cyvotor.pablo.viewmodel.UnlimitedPreviewViewModel;

public final class UnlimitedPreviewActivitySetters {

    public static void setViewModel(UnlimitedPreviewActivity target, UnlimitedPreviewViewModel viewModel) {
        target.viewModel = viewModel;
    }

    public static void setBillingClient(UnlimitedPreviewActivity target, PurchaseManager purchaseManager) {
        // The PurchaseManager is stored in the field named billingHelper.
        target.billingHelper = purchaseManager;
    }
}
