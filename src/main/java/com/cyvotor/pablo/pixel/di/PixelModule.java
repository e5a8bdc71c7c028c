/*
 * Initialises PixelBridgeController with the context, a billing call counter wrapping the
 * BillingManager, and the PurchaseManager, then returns the controller's shared instance. The
 * returned controller is whatever getInstance yields after this init call.
 */
package com.cyvotor.pablo.pixel.di;

import android.content.Context;

import com.cyvotor.pablo.billingV3.BillingManager;
import com.cyvotor.pablo.billingV3.PurchaseManager;
import com.cyvotor.pablo.pixel3d.PixelBridgeController;

public class PixelModule {
    static PixelBridgeController providePixelRenderer(Context context,
                                                      BillingManager googleBilling,
                                                      PurchaseManager purchaseManager) {
        PixelBridgeController.init(
                context,
                new PixelBridgeController.BillingCallCounter(googleBilling),
                purchaseManager);
        return PixelBridgeController.getInstance();
    }
}
