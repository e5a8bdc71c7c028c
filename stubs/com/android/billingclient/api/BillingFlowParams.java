// Stand-in for Google Play Billing Library 1.x (not served): BillingFlowParams and its Builder.
package com.android.billingclient.api;

import java.util.ArrayList;

/**
 * Unlike the library's class it has no getters, so values the Builder sets are never read back.
 */
public class BillingFlowParams {
    private String sku;
    private String skuType;
    private ArrayList<String> oldSkus;
    private boolean replaceSkusProration;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        private Builder() {
        }

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        public Builder setType(String type) {
            params.skuType = type;
            return this;
        }

        public Builder setOldSkus(ArrayList<String> oldSkus) {
            params.oldSkus = oldSkus;
            return this;
        }

        public Builder setReplaceSkusProration(boolean replaceSkusProration) {
            params.replaceSkusProration = replaceSkusProration;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
