/*
 * Writes PixelationActivity's subscribeViewModel field directly, with no null check.
 */
package com.cyvotor.pablo;

import com.cyvotor.pablo.viewmodel.SubscribeViewModel;

public final class PixelationActivitySetters {

    public static void setSubscribeViewModel(PixelationActivity target, SubscribeViewModel billingHelper) {
        target.subscribeViewModel = billingHelper;
    }
}
