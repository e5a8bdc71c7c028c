/*
 * Pairs a SKU string with an integer quantity, both fixed at construction.
 */
package com.cyvotor.pablo.billingV3;

public class SkuQuantity {
    private String sku;
    private int quantity;

    public SkuQuantity(String sku, int quantity) {
        this.sku = sku;
        this.quantity = quantity;
    }
}
