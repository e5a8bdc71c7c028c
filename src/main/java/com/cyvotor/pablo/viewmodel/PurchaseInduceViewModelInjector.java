/*
 * Static helpers that set PurchaseInduceViewModel's product repository and billing manager fields,
 * plus init, which calls its connect method and so belongs after both setters.
 */
package com.cyvotor.pablo.viewmodel;

import com.cyvotor.pablo.api.product.ProductRepository;
import com.cyvotor.pablo.billingV3.BillingManager;

public final class PurchaseInduceViewModelInjector {

    public static void injectProductApi(PurchaseInduceViewModel target, ProductRepository arg) {
        target.productRepository = arg;
    }

    public static void injectBillingApi(PurchaseInduceViewModel target, BillingManager arg) {
        target.billingManager = arg;
    }

    public static void init(PurchaseInduceViewModel target) {
        target.connect();
    }
}
