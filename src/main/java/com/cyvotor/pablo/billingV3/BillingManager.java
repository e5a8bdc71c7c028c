package com.cyvotor.pablo.billingV3;

import android.app.Activity;
import android.arch.persistence.room.Room;
import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.e;
import com.android.billingclient.api.h;
import com.android.billingclient.api.j;
import com.android.billingclient.api.k;
import com.cyvotor.pablo.billingV3.freepurchase.FreePurchase;
import com.cyvotor.pablo.billingV3.freepurchase.FreePurchaseDao;
import com.cyvotor.pablo.util.ListUtils;
import com.cyvotor.pablo.log.CrashLogger;

import io.reactivex.l;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shares one billing client among callers through a counted connection, and keeps free purchases
 * in a local Room database.
 */
public class BillingManager {

    private static final String TAG = "b";

    // Number of callers currently holding a connection
    private AtomicInteger connectionCount = new AtomicInteger();

    /**
     * Null until connect and reset to null by the last disconnect. The flows below dereference it,
     * so callers must connect first.
     */
    com.android.billingclient.api.b_2 billingClient;
    private Context context;
    private FreePurchaseDao purchaseDao;
    private com.e.b.b_2<List<h>> subPurchases = com.e.b.b_2.a(Collections.emptyList());

    public com.e.b.b_2<List<h>> getInAppPurchases() {
        return inAppPurchases;
    }
    private com.e.b.b_2<List<h>> inAppPurchases = com.e.b.b_2.a(Collections.emptyList());
    public com.e.b.b_2<List<FreePurchase>> getFreePurchases() {
        return freePurchases;
    }
    private com.e.b.b_2<List<FreePurchase>> freePurchases = com.e.b.b_2.a(Collections.emptyList());

    public com.e.b.b_2<List<h>> getSubPurchases() {
        return subPurchases;
    }

    public com.e.b.c<List<h>> getInAppPurchaseUpdates() {
        return inAppPurchaseUpdates;
    }
    private com.e.b.c<List<h>> inAppPurchaseUpdates = com.e.b.c.a();

    public com.e.b.c<List<FreePurchase>> getFreePurchaseUpdates() {
        return freePurchaseUpdates;
    }

    private com.e.b.c<List<FreePurchase>> freePurchaseUpdates = com.e.b.c.a();
    private com.e.b.c<h> purchaseEvent = com.e.b.c.a();

    private com.e.b.c<FreePurchase> freePurchaseEvent = com.e.b.c.a();

    public BillingManager(Context context) {
        this.context = context;
        // Each instance builds its own Room database over the file "billing".
        purchaseDao = Room.databaseBuilder(context, BillingDatabase.class, "billing").build().getPurchaseDao();
        purchaseDao.getAll().c(freePurchases);
    }

    /**
     * Synchronized together with disconnect so the count and the client change as one step. Every
     * call increments the count, even when already connected, so each call needs a matching
     * disconnect.
     */
    public synchronized void connect() {
        connectionCount.incrementAndGet();
        if (billingClient == null) {
            billingClient = com.android.billingclient.api.b_2.a(context).a((responseCode, purchases) -> onPurchasesUpdated(responseCode, purchases)).a();
        }
        // When billingClient.a() is false, the purchases are refreshed only after the listener
        // reports 0. Otherwise they are refreshed at once.
        if (!billingClient.a()) {
            billingClient.a(new BillingSetupListener() {
                @Override
                public void a(int responseCode) {
                    if (responseCode == 0) {
                        refreshPurchases();
                    }
                }
            });
        } else {
            refreshPurchases();
        }
    }

    /**
     * Codes other than 0 are dropped, and inAppPurchaseUpdates gets nothing. On 0 the refresh runs
     * even if purchases is null.
     */
    private void onPurchasesUpdated(int responseCode, List purchases) {
        if (responseCode == 0) {
            refreshPurchases();
            if (purchases != null) {
                inAppPurchaseUpdates.accept(purchases);
            }
        }
    }

    // Ends the billing connection once the last caller has disconnected
    public synchronized void disconnect() {
        // An unpaired call takes the count below zero. The next connect/disconnect pair then
        // returns only to that negative value, so the client is not ended.
        int currentCount = connectionCount.decrementAndGet();
        if (currentCount == 0) {
            try {
                billingClient.b();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                billingClient = null;
            }
        }
    }

    public l<Integer> purchaseInApp(Activity activity, String sku) {
        com.e.b.d<Integer> subject = com.e.b.b_2.a();
        // A fresh subject per call keeps the results of separate purchases apart.
        return subject.h().b(emitter -> launchInAppFlow(sku, subject, activity, emitter));
    }

    private void launchInAppFlow(String sku, com.e.b.d<Integer> subject, Activity activity, io.reactivex.b.c emitter) {
        billingClient.a(new BillingSetupListener() {
            @Override
            public void a(int responseCode) {
                // 0 launches the flow and emits the launch result. Any other code is emitted as it
                // is.
                if (responseCode == 0) {
                    e flowParams = e.h().b("inapp").a((sku)).a();
                    int responseCode1 = billingClient.a(activity, flowParams);
                    subject.accept(responseCode1);
                } else {
                    subject.accept(responseCode);
                }
            }

            @Override
            public void a() {
                super.a();
                // -1 is this class's own signal for the listener's a() callback.
                subject.accept(-1);
            }
        });
    }

    public l<Integer> purchaseSubs(Activity activity, String sku, List<String> oldSkus) {
        com.e.b.d<Integer> subject = com.e.b.b_2.a();
        return subject.h().b(emitter -> launchSubsFlow(oldSkus, sku, subject, activity, emitter));
    }

    private void launchSubsFlow(List oldSkus, String sku, com.e.b.d<Integer> subject, Activity activity, io.reactivex.b.c emitter) {
        billingClient.a(new BillingSetupListener() {
            @Override
            public void a(int responseCode) {
                if (responseCode == 0) {
                    e.a_2 builder = e.h().b("subs");
                    // Old skus are passed only when the list is non-empty. The cast requires the
                    // caller to supply an ArrayList, or it throws ClassCastException.
                    if (ListUtils.isNotEmpty(oldSkus)) {
                        builder.a((ArrayList) oldSkus).a(true);
                    }
                    e flowParams = builder.a((sku)).a();
                    int responseCode1 = billingClient.a(activity, flowParams);
                    subject.accept(responseCode1);
                } else {
                    subject.accept(responseCode);
                }
            }

            @Override
            public void a() {
                super.a();
                subject.accept(-1);
            }
        });
    }

    public l<Integer> grantFreePurchase(String sku) {
        // Emits 0 whenever the insert succeeds. The stored time comes from
        // System.currentTimeMillis, in milliseconds.
        return l.b(() -> createFreePurchase(sku))
                .c(purchase -> emitFreePurchases(purchase))
                .e(purchase -> successCode(purchase))
                .b(io.reactivex.i.a_2.b());
    }

    private FreePurchase createFreePurchase(String sku) {
        FreePurchase purchase = new FreePurchase(sku, System.currentTimeMillis());
        purchaseDao.insert(purchase);
        return purchase;
    }

    private void emitFreePurchases(FreePurchase purchase) {
        freePurchaseUpdates.accept(ListUtils.asList(purchase));
    }

    private static Integer successCode(FreePurchase purchase) {
        return 0;
    }

    public l<Integer> consumeInApp(String sku) {
        com.e.b.d<Integer> subject = com.e.b.b_2.a();
        return subject.h().b(emitter -> consumeMatchingPurchase(sku, subject, emitter));
    }

    /**
     * Every held purchase whose b() equals sku is consumed, so duplicates emit several times. With
     * no match, the subject never emits.
     */
    private void consumeMatchingPurchase(String sku, com.e.b.d<Integer> subject, io.reactivex.b.c emitter) {
        List<h> purchases = inAppPurchases.c();
        if (ListUtils.isNotEmpty(purchases)) {
            for (h purchase : purchases) {
                if (TextUtils.equals(purchase.b(), sku)) {
                    billingClient.a(purchase.d(), (responseCode, purchaseToken) -> onConsumed(subject, purchase, responseCode, purchaseToken));
                }
            }
        }
    }

    private void onConsumed(com.e.b.d<Integer> subject, h purchase, int responseCode, String purchaseToken) {
        // The refresh runs first, so inAppPurchases is already replaced when subscribers see the
        // code.
        refreshPurchases();
        subject.accept(responseCode);
        purchaseEvent.accept(purchase);
    }

    public l<Integer> revokeFreePurchase(String sku) {
        com.e.b.d<Integer> subject = com.e.b.b_2.a();
        return subject.h()
                .b(emitter -> revokeMatchingFreePurchase(sku, subject, emitter))
                .b(io.reactivex.i.a_2.b());
    }

    /**
     * The row is deleted before 0 is emitted. With no matching sku, nothing is emitted.
     */
    private void revokeMatchingFreePurchase(String sku, com.e.b.d<Integer> subject, io.reactivex.b.c emitter) {
        List<FreePurchase> purchases = freePurchases.c();
        if (ListUtils.isNotEmpty(purchases)) {
            for (FreePurchase purchase : purchases) {
                if (TextUtils.equals(purchase.getSku(), sku)) {
                    purchaseDao.deleteBySku(sku);
                    subject.accept(0);
                    freePurchaseEvent.accept(purchase);
                }
            }
        }
    }

    public l<List<j>> querySkuDetails(List<String> skuList, boolean isSubs) {
        com.e.b.d<List<j>> subject = com.e.b.b_2.a();

        return subject.h().b(emitter -> {
            querySkuDetailsAsync(skuList, isSubs, subject, emitter);
        }).b(io.reactivex.i.a_2.c());
    }

    private void querySkuDetailsAsync(List skuList, boolean isSubs, com.e.b.d<List<j>> subject, io.reactivex.b.c emitter) {
        k skuDetailsParams = k.c().a(
                com.a.a.l.b(skuList).f()).a(isSubs ? "subs" : "inapp").a();
        // isSubs selects the "subs" or "inapp" query type.
        billingClient.a(skuDetailsParams, (responseCode, skuDetails) -> onSkuDetailsResponse(subject, responseCode, skuDetails));
    }

    /**
     * responseCode is not checked. The list reaches subject exactly as received, null included.
     */
    private static void onSkuDetailsResponse(com.e.b.d<List<j>> subject, int responseCode, List<j> skuDetails) {
        if (skuDetails != null) {
            for (j skuDetailsObj : skuDetails) {
                CrashLogger.debug(TAG, "querySkuDetails : " + (skuDetailsObj));
            }
        } else {
            CrashLogger.debug(TAG, "querySkuDetails : isNull");
        }
        subject.accept(skuDetails);
    }

    final void refreshPurchases() {
        // The "inapp" and "subs" lists are replaced independently. On a nonzero code, the previous
        // list stays in place.
        h.a_2 purchasesResult = billingClient.a("inapp");
        if (purchasesResult.a() == 0) {
            inAppPurchases.accept(purchasesResult.b());
        }
        purchasesResult = billingClient.a("subs");
        if (purchasesResult.a() == 0) {
            subPurchases.accept(purchasesResult.b());
        }
    }

    // Connection listener with empty callbacks; subclasses override what they need
    abstract class BillingSetupListener implements com.android.billingclient.api.d {

        @Override
        public void a() {

        }

        @Override
        public void a(int responseCode) {

        }
    }
}
