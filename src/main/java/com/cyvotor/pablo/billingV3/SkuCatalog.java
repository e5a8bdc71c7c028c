/*
 * Lists the two subscription products with their store SKU strings, ISO 8601 periods such as P1W
 * and P1M, an introductory period, regular and promotional prices, and a sort order. Only the SKU
 * has a getter.
 */
package com.cyvotor.pablo.billingV3;

public class SkuCatalog {

    public enum SubscriptionSku {
        SKU_SUBS_MONTH("com.cyvotor.pablo.subscription.sale.monthly", "", "P1M", 24.99, 11.99, 1),
        SKU_SUBS_WEEK("com.cyvotor.pablo.subscription.sale.weekly", "P1W", "P1W", 9.99, 4.99, 0);

        private int order;
        private String period, sku, introPeriod;
        private double price, promoPrice;

        public String getSku() {
            return sku;
        }

        SubscriptionSku(String sku, String introPeriod, String period, double price, double promoPrice, int order) {
            this.sku = sku;
            this.introPeriod = introPeriod;
            this.period = period;
            this.price = price;
            this.promoPrice = promoPrice;
            this.order = order;
        }
    }
}
