// Stand-in for Google Play Billing Library 1.x (not served): BillingClient. It answers unpaid: no purchases and no purchase flow; only a test's own call to setPurchases / setSkuDetails gives it anything to report.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BillingClient {

    public static final class BillingResponse {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponse() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    /**
     * Static, so every client built from this class shares one store state; the library instead
     * reads purchases and sku details from the Play Store.
     */
    private static final Map<String, List<Purchase>> ownedPurchases = new HashMap<>();
    private static final List<SkuDetails> knownSkuDetails = new ArrayList<>();
    private static final List<PurchasesUpdatedListener> liveListeners = new ArrayList<>();

    /**
     * Test hook: the purchases of the given type that the store reports from now on. Connected
     * clients are told through their PurchasesUpdatedListener.
     */
    public static void setPurchases(String skuType, List<Purchase> purchases) {
        List<PurchasesUpdatedListener> listeners;
        synchronized (BillingClient.class) {
            ownedPurchases.put(skuType, new ArrayList<>(purchases));
            listeners = new ArrayList<>(liveListeners);
        }
        for (PurchasesUpdatedListener listener : listeners) {
            listener.onPurchasesUpdated(BillingResponse.OK, new ArrayList<>(purchases));
        }
    }

    /**
     * Test hook: the sku details that querySkuDetailsAsync reports from now on.
     */
    public static synchronized void setSkuDetails(List<SkuDetails> details) {
        knownSkuDetails.clear();
        knownSkuDetails.addAll(details);
    }

    static synchronized List<Purchase> purchasesOf(String skuType) {
        List<Purchase> purchases = ownedPurchases.get(skuType);
        return purchases == null ? new ArrayList<>() : new ArrayList<>(purchases);
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public abstract boolean isReady();

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void endConnection();

    public abstract int launchBillingFlow(Activity activity, BillingFlowParams params);

    public abstract void consumeAsync(String purchaseToken, ConsumeResponseListener listener);

    public abstract void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener);

    public abstract Purchase.PurchasesResult queryPurchases(String skuType);

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new LocalBillingClient(listener);
        }
    }

    private static final class LocalBillingClient extends BillingClient {
        private final PurchasesUpdatedListener listener;
        private boolean ready;

        LocalBillingClient(PurchasesUpdatedListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean isReady() {
            return ready;
        }

        /**
         * Connects at once and calls back OK on the calling thread, unlike the library, which
         * binds to the Play service and answers later; onBillingServiceDisconnected is never
         * called here.
         */
        @Override
        public void startConnection(BillingClientStateListener stateListener) {
            if (!ready) {
                ready = true;
                synchronized (BillingClient.class) {
                    liveListeners.add(listener);
                }
            }
            stateListener.onBillingSetupFinished(BillingResponse.OK);
        }

        @Override
        public void endConnection() {
            ready = false;
            synchronized (BillingClient.class) {
                liveListeners.remove(listener);
            }
        }

        /**
         * A connected client always gets BILLING_UNAVAILABLE and no purchase screen, where the
         * library would start the Play purchase flow.
         */
        @Override
        public int launchBillingFlow(Activity activity, BillingFlowParams params) {
            if (!ready) {
                return BillingResponse.SERVICE_DISCONNECTED;
            }
            return BillingResponse.BILLING_UNAVAILABLE;
        }

        /**
         * Drops every purchase with this token from the stub's lists and answers synchronously;
         * the library asks the store to consume the purchase.
         */
        @Override
        public void consumeAsync(String purchaseToken, ConsumeResponseListener consumeListener) {
            if (!ready) {
                consumeListener.onConsumeResponse(BillingResponse.SERVICE_DISCONNECTED, purchaseToken);
                return;
            }
            boolean consumed = false;
            synchronized (BillingClient.class) {
                for (List<Purchase> purchases : ownedPurchases.values()) {
                    for (int i = purchases.size() - 1; i >= 0; i--) {
                        if (purchases.get(i).getPurchaseToken().equals(purchaseToken)) {
                            purchases.remove(i);
                            consumed = true;
                        }
                    }
                }
            }
            consumeListener.onConsumeResponse(consumed ? BillingResponse.OK : BillingResponse.ITEM_NOT_OWNED, purchaseToken);
        }

        /**
         * Answers synchronously from the list given to setSkuDetails, where the library queries
         * the store asynchronously.
         */
        @Override
        public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
            if (!ready) {
                detailsListener.onSkuDetailsResponse(BillingResponse.SERVICE_DISCONNECTED, Collections.emptyList());
                return;
            }
            List<SkuDetails> found = new ArrayList<>();
            synchronized (BillingClient.class) {
                for (SkuDetails details : knownSkuDetails) {
                    if (params.getSkusList().contains(details.getSku())
                            && params.getSkuType().equals(details.getType())) {
                        found.add(details);
                    }
                }
            }
            detailsListener.onSkuDetailsResponse(BillingResponse.OK, found);
        }

        @Override
        public Purchase.PurchasesResult queryPurchases(String skuType) {
            if (!ready) {
                return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
            }
            return new Purchase.PurchasesResult(BillingResponse.OK, purchasesOf(skuType));
        }
    }
}
