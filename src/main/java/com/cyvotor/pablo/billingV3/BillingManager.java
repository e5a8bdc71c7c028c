/*
 * Wraps the Play billing client and a local Room table of free grants, and exposes purchase state
 * through RxJava relays. connect builds the client on first use and counts callers; disconnect
 * ends and drops the client when the count returns to zero. Successful setup, purchase updates and
 * consumes call refreshPurchases, which pushes the current in-app and subscription lists into
 * behavior relays. Free grants come from the DAO stream subscribed in the constructor. The
 * purchase, consume, revoke and SKU-query methods return Maybes that start their work only when
 * subscribed and complete with the first value sent to a per-call relay; the client-based ones
 * rely on connect having run first.
 */
package com.cyvotor.pablo.billingV3;

import android.app.Activity;
import android.arch.persistence.room.Room;
import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.annimon.stream.Stream;
import com.cyvotor.pablo.billingV3.freepurchase.FreePurchase;
import com.cyvotor.pablo.billingV3.freepurchase.FreePurchaseDao;
import com.cyvotor.pablo.util.ListUtils;
import com.cyvotor.pablo.log.CrashLogger;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;

import io.reactivex.Maybe;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class BillingManager {

    private static final String TAG = "BillingManager";

    // Number of callers currently holding a connection
    private AtomicInteger connectionCount = new AtomicInteger();

    /**
     * Null until connect runs, and null again after the last disconnect; the purchase, consume,
     * query and refresh paths read it without a null check, so they rely on an earlier connect.
     */
    BillingClient billingClient;
    private Context context;
    private FreePurchaseDao purchaseDao;
    /**
     * Behavior relays start with an empty list and replay the latest value to each new subscriber,
     * so a subscriber gets the current state at once.
     */
    private BehaviorRelay<List<Purchase>> subPurchases = BehaviorRelay.createDefault(Collections.emptyList());

    public BehaviorRelay<List<Purchase>> getInAppPurchases() {
        return inAppPurchases;
    }
    private BehaviorRelay<List<Purchase>> inAppPurchases = BehaviorRelay.createDefault(Collections.emptyList());
    public BehaviorRelay<List<FreePurchase>> getFreePurchases() {
        return freePurchases;
    }
    private BehaviorRelay<List<FreePurchase>> freePurchases = BehaviorRelay.createDefault(Collections.emptyList());

    public BehaviorRelay<List<Purchase>> getSubPurchases() {
        return subPurchases;
    }

    public PublishRelay<List<Purchase>> getInAppPurchaseUpdates() {
        return inAppPurchaseUpdates;
    }
    /**
     * Publish relays deliver only to subscribers present at the time, so they carry each newly
     * reported batch rather than the full state.
     */
    private PublishRelay<List<Purchase>> inAppPurchaseUpdates = PublishRelay.create();

    public PublishRelay<List<FreePurchase>> getFreePurchaseUpdates() {
        return freePurchaseUpdates;
    }

    private PublishRelay<List<FreePurchase>> freePurchaseUpdates = PublishRelay.create();
    /**
     * Emits one item for each consumed in-app purchase; the relay below does the same for each
     * revoked free grant.
     */
    private PublishRelay<Purchase> purchaseEvent = PublishRelay.create();

    private PublishRelay<FreePurchase> freePurchaseEvent = PublishRelay.create();

    public BillingManager(Context context) {
        this.context = context;
        purchaseDao = Room.databaseBuilder(context, BillingDatabase.class, "billing").build().getPurchaseDao();
        // Every emission of the DAO's getAll stream replaces the contents of freePurchases,
        // starting from its initial empty list.
        purchaseDao.getAll().subscribe(freePurchases);
    }

    /**
     * Synchronized together with disconnect, so the count change and the creation or teardown of
     * the client cannot interleave.
     */
    public synchronized void connect() {
        // The count rises before the null check, so each connect pairs with one disconnect; for
        // example, two connects then one disconnect leave the count at 1 and the client open.
        connectionCount.incrementAndGet();
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(context).setListener((responseCode, purchases) -> onPurchasesUpdated(responseCode, purchases)).build();
        }
        // When billingClient.isReady() is false, the purchases are refreshed only after the listener
        // reports 0. Otherwise they are refreshed at once.
        if (!billingClient.isReady()) {
            billingClient.startConnection(new BillingSetupListener() {
                @Override
                public void onBillingSetupFinished(int responseCode) {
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
     * Code 0 counts as success: state is reloaded first and the reported batch is published
     * afterwards; a null list still triggers the reload but publishes nothing.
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
        // A RuntimeException from endConnection is printed and swallowed, and finally clears the
        // field either way, so the next connect builds a fresh client.
        int currentCount = connectionCount.decrementAndGet();
        if (currentCount == 0) {
            try {
                billingClient.endConnection();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                billingClient = null;
            }
        }
    }

    /**
     * The flow starts in doOnSubscribe, so nothing happens until the Maybe is subscribed; the
     * BehaviorRelay keeps the code until firstElement takes it.
     */
    public Maybe<Integer> purchaseInApp(Activity activity, String sku) {
        Relay<Integer> subject = BehaviorRelay.create();
        return subject.firstElement().doOnSubscribe(emitter -> launchInAppFlow(sku, subject, activity, emitter));
    }

    private void launchInAppFlow(String sku, Relay<Integer> subject, Activity activity, Disposable emitter) {
        // Starts a connection on the existing client and launches the flow only when setup reports
        // 0; the first code accepted, from setup, launch or disconnect, completes the Maybe, and
        // firstElement drops any later codes.
        billingClient.startConnection(new BillingSetupListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                if (responseCode == 0) {
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder().setType("inapp").setSku((sku)).build();
                    int responseCode1 = billingClient.launchBillingFlow(activity, flowParams);
                    // This is launchBillingFlow's return code, not the purchase result; the
                    // purchase itself arrives later through onPurchasesUpdated.
                    subject.accept(responseCode1);
                } else {
                    subject.accept(responseCode);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                super.onBillingServiceDisconnected();
                // -1 is this class's own signal for the listener's onBillingServiceDisconnected() callback.
                subject.accept(-1);
            }
        });
    }

    public Maybe<Integer> purchaseSubs(Activity activity, String sku, List<String> oldSkus) {
        Relay<Integer> subject = BehaviorRelay.create();
        return subject.firstElement().doOnSubscribe(emitter -> launchSubsFlow(oldSkus, sku, subject, activity, emitter));
    }

    private void launchSubsFlow(List oldSkus, String sku, Relay<Integer> subject, Activity activity, Disposable emitter) {
        billingClient.startConnection(new BillingSetupListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                if (responseCode == 0) {
                    BillingFlowParams.Builder builder = BillingFlowParams.newBuilder().setType("subs");
                    if (ListUtils.isNotEmpty(oldSkus)) {
                        // The cast throws ClassCastException unless oldSkus is an ArrayList; when
                        // old SKUs are given, the new subscription replaces them with proration.
                        builder.setOldSkus((ArrayList) oldSkus).setReplaceSkusProration(true);
                    }
                    BillingFlowParams flowParams = builder.setSku((sku)).build();
                    int responseCode1 = billingClient.launchBillingFlow(activity, flowParams);
                    subject.accept(responseCode1);
                } else {
                    subject.accept(responseCode);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                super.onBillingServiceDisconnected();
                subject.accept(-1);
            }
        });
    }

    public Maybe<Integer> grantFreePurchase(String sku) {
        // Runs on the io scheduler: it inserts a row stamped with the current time, publishes it
        // as a one-item update batch, then maps to code 0; if the insert fails, the Maybe ends
        // with an error instead.
        return Maybe.fromCallable(() -> createFreePurchase(sku))
                .doOnSuccess(purchase -> emitFreePurchases(purchase))
                .map(purchase -> successCode(purchase))
                .subscribeOn(Schedulers.io());
    }

    private FreePurchase createFreePurchase(String sku) {
        FreePurchase purchase = new FreePurchase(sku, System.currentTimeMillis());
        purchaseDao.insert(purchase);
        return purchase;
    }

    private void emitFreePurchases(FreePurchase purchase) {
        freePurchaseUpdates.accept(ListUtils.asList(purchase));
    }

    /**
     * Ignores its argument and always returns 0, the success code used throughout this class.
     */
    private static Integer successCode(FreePurchase purchase) {
        return 0;
    }

    public Maybe<Integer> consumeInApp(String sku) {
        Relay<Integer> subject = BehaviorRelay.create();
        return subject.firstElement().doOnSubscribe(emitter -> consumeMatchingPurchase(sku, subject, emitter));
    }

    /**
     * Every held purchase whose getSku() equals sku is consumed, so duplicates emit several times. With
     * no match, the subject never emits.
     */
    private void consumeMatchingPurchase(String sku, Relay<Integer> subject, Disposable emitter) {
        // Reads the latest in-app list from the relay, so only purchases loaded by an earlier
        // refreshPurchases can match.
        List<Purchase> purchases = inAppPurchases.getValue();
        if (ListUtils.isNotEmpty(purchases)) {
            for (Purchase purchase : purchases) {
                if (TextUtils.equals(purchase.getSku(), sku)) {
                    billingClient.consumeAsync(purchase.getPurchaseToken(), (responseCode, purchaseToken) -> onConsumed(subject, purchase, responseCode, purchaseToken));
                }
            }
        }
    }

    /**
     * Refreshes first so inAppPurchases reflects the consume, then completes the caller's Maybe
     * with the code, then publishes the purchase; this order holds for failure codes too.
     */
    private void onConsumed(Relay<Integer> subject, Purchase purchase, int responseCode, String purchaseToken) {
        refreshPurchases();
        subject.accept(responseCode);
        purchaseEvent.accept(purchase);
    }

    public Maybe<Integer> revokeFreePurchase(String sku) {
        Relay<Integer> subject = BehaviorRelay.create();
        return subject.firstElement()
                .doOnSubscribe(emitter -> revokeMatchingFreePurchase(sku, subject, emitter))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Matches against the cached freePurchases list, not the table, and, because of subscribeOn,
     * runs on the io scheduler; an absent sku means nothing is deleted and the Maybe never emits.
     */
    private void revokeMatchingFreePurchase(String sku, Relay<Integer> subject, Disposable emitter) {
        List<FreePurchase> purchases = freePurchases.getValue();
        if (ListUtils.isNotEmpty(purchases)) {
            for (FreePurchase purchase : purchases) {
                if (TextUtils.equals(purchase.getSku(), sku)) {
                    // Since sku is the table's primary key, deleting by sku removes this grant's
                    // single row.
                    purchaseDao.deleteBySku(sku);
                    subject.accept(0);
                    freePurchaseEvent.accept(purchase);
                }
            }
        }
    }

    public Maybe<List<SkuDetails>> querySkuDetails(List<String> skuList, boolean isSubs) {
        Relay<List<SkuDetails>> subject = BehaviorRelay.create();

        // Because of subscribeOn, the query is issued from a computation thread; the result
        // arrives whenever the client's listener fires.
        return subject.firstElement().doOnSubscribe(emitter -> {
            querySkuDetailsAsync(skuList, isSubs, subject, emitter);
        }).subscribeOn(Schedulers.computation());
    }

    private void querySkuDetailsAsync(List skuList, boolean isSubs, Relay<List<SkuDetails>> subject, Disposable emitter) {
        // Stream.of(skuList).toList() builds a new list from the SKUs before passing it to the
        // params builder.
        SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder().setSkusList(
                Stream.of(skuList).toList()).setType(isSubs ? "subs" : "inapp").build();
        billingClient.querySkuDetailsAsync(skuDetailsParams, (responseCode, skuDetails) -> onSkuDetailsResponse(subject, responseCode, skuDetails));
    }

    private static void onSkuDetailsResponse(Relay<List<SkuDetails>> subject, int responseCode, List<SkuDetails> skuDetails) {
        // Logs each returned detail, or a marker when the list is null, then forwards the list
        // whatever the response code.
        if (skuDetails != null) {
            for (SkuDetails skuDetailsObj : skuDetails) {
                CrashLogger.debug(TAG, "querySkuDetails : " + (skuDetailsObj));
            }
        } else {
            CrashLogger.debug(TAG, "querySkuDetails : isNull");
        }
        subject.accept(skuDetails);
    }

    final void refreshPurchases() {
        // Synchronous cache queries. Each list is published only when its own query returns 0, so
        // a failed in-app query leaves that relay unchanged without blocking the subscription
        // update.
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases("inapp");
        if (purchasesResult.getResponseCode() == 0) {
            inAppPurchases.accept(purchasesResult.getPurchasesList());
        }
        purchasesResult = billingClient.queryPurchases("subs");
        if (purchasesResult.getResponseCode() == 0) {
            subPurchases.accept(purchasesResult.getPurchasesList());
        }
    }

    // Connection listener with empty callbacks; subclasses override what they need
    abstract class BillingSetupListener implements BillingClientStateListener {

        @Override
        public void onBillingServiceDisconnected() {

        }

        @Override
        public void onBillingSetupFinished(int responseCode) {

        }
    }
}
