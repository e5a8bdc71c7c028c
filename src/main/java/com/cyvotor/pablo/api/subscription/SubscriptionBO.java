/*
 * Coordinates subscription state. It sends a purchase to a verification service and stores the
 * verified record, exposes stored verified subscriptions and subscription products as Rx streams,
 * keeps two group id preferences, and relays purchase details to listeners. Verification data
 * flows from verifyPurchase through the Retrofit callback into the verified-subscriptions DAO on
 * the io scheduler. Product lists go through SubscriptionDao.replaceProducts. Purchases reach
 * observers only by way of publishPurchase feeding purchaseSubject.
 */
package com.cyvotor.pablo.api.subscription;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.cyvotor.pablo.api.RequestHeaders;
import com.cyvotor.pablo.api.subscription.verifier.SubsDao;
import com.cyvotor.pablo.api.subscription.verifier.VerifiedSubs;
import com.cyvotor.pablo.api.subscription.verifier.VerifyApi;
import com.cyvotor.pablo.api.subscription.verifier.VerifyResponse;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.error.ErrorLogger;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriptionBO {

    private static final String TAG = "SubscriptionBO";
    private SubsDao verifiedSubsDao;
    private VerifyApi verifierService;
    private RequestHeaders tokenProvider;
    SubscriptionDao productDao;
    private SubscriptionPreferences preferences;

    /**
     * A PublishSubject does not replay, so a PurchaseDetails passed to publishPurchase reaches
     * only observers subscribed at that moment; later subscribers see only later purchases.
     */
    @Getter
    private io.reactivex.subjects.PublishSubject<PurchaseDetails> purchaseSubject = io.reactivex.subjects.PublishSubject.create();
    private ErrorLogger errorLogger;

    public SubscriptionBO(SubsDao verifiedSubsDao,
                          VerifyApi verifierService,
                          RequestHeaders tokenProvider,
                          SubscriptionDao productDao,
                          SubscriptionPreferences preferences,
                          ErrorLogger errorLogger) {
        this.verifiedSubsDao = verifiedSubsDao;
        this.verifierService = verifierService;
        this.tokenProvider = tokenProvider;
        this.productDao = productDao;
        this.preferences = preferences;
        this.errorLogger = errorLogger;
    }

    /**
     * Posts the package name, product id and token as a map, with headers from tokenProvider, and
     * returns at once; the result is stored later inside the callback.
     */
    public void verifyPurchase(final String sku, String packageName, String purchaseToken) {
        Map<String, Object> map = new HashMap<>();
        map.put("packageName", packageName);
        map.put("productId", sku);
        map.put("purchaseToken", purchaseToken);

        verifierService.verifySubscription(map, tokenProvider.getHeaders())
                .enqueue(new Callback<VerifyResponse>() {
                    @Override
                    public void onResponse(Call<VerifyResponse> call, Response<VerifyResponse> response) {
                        if (response.isSuccessful()) {
                            VerifiedSubs subs = response.body().getResult();
                            // A successful HTTP response without a result record stores nothing
                            // and is only logged.
                            if (subs == null) {
                                Log.d(TAG, "verifySubs api result is Null!! " + response.toString());
                                return;
                            }
                            // The stored record is tagged with the sku passed to this method, not
                            // with anything taken from the response.
                            subs.setSku(sku);
                            // The insert runs on the io scheduler, but blockingGet makes the
                            // callback wait until the row is written before returning.
                            insertVerifiedSubsAsync(subs).blockingGet();

                        } else {
                            // Non-2xx responses are only logged; nothing is stored or passed to
                            // errorLogger.
                            Log.d(TAG, "SubscriptionBO, onResponse: failed");
                        }
                    }

                    @Override
                    public void onFailure(Call<VerifyResponse> call, Throwable throwable) {
                        Log.d(TAG, "SubscriptionBO, onFailure: " + throwable.getMessage());
                        // Only transport failures reach errorLogger.
                        errorLogger.log(throwable);
                    }
                });
    }

    private Long insertVerifiedSubs(VerifiedSubs subs) {
        return verifiedSubsDao.insert(subs);
    }

    /**
     * Nothing is written until the returned Maybe is subscribed; the insert then runs on the io
     * scheduler and emits the id returned by the DAO.
     */
    public io.reactivex.Maybe<Long> insertVerifiedSubsAsync(VerifiedSubs subs) {
        return io.reactivex.Maybe.fromCallable(() -> this.insertVerifiedSubs(subs))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Differs from getVerifiedSubs only in the DAO query it streams: getActiveSubs instead of
     * getAll.
     */
    public Flowable<List<VerifiedSubs>> observeVerifiedSubs() {
        return verifiedSubsDao.getActiveSubs();
    }

    public Flowable<List<VerifiedSubs>> getVerifiedSubs() {
        return verifiedSubsDao.getAll();
    }

    private List<Long> insertProductsSync(List<SubscriptionProduct> products) {
        return productDao.replaceProducts(products);
    }

    /**
     * Deferred like insertVerifiedSubsAsync; on subscription the replace runs on the io scheduler
     * and emits the rowids of the inserted products.
     */
    public io.reactivex.Maybe<List<Long>> insertProductsAsync(List<SubscriptionProduct> products) {
        return io.reactivex.Maybe.fromCallable(() -> this.insertProductsSync(products))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    public Flowable<List<SubscriptionProduct>> getProducts() {
        return productDao.observeAllProducts();
    }

    /**
     * The delete runs inside doOnSubscribe, and subscribeOn signals onSubscribe on the calling
     * thread before switching threads, so the delete executes synchronously on the caller.
     * blockingGet then waits for the Unit emitted on the io scheduler.
     */
    public void deleteVerifiedSubsAsync(VerifiedSubs subs) {
        io.reactivex.Maybe.fromCallable(() -> Unit.INSTANCE)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe((io.reactivex.disposables.Disposable disposable) -> deleteVerifiedSubs(subs, disposable))
                .blockingGet();
    }

    private void deleteVerifiedSubs(VerifiedSubs subs, io.reactivex.disposables.Disposable disposable) {
        Log.d(TAG, "SubscriptionBO, deleteVerifiedSubs: " + (subs != null ? subs.getSku() : "null"));
        verifiedSubsDao.delete(subs);
    }

    /**
     * Emits the stored default group id, 0 when never set, and then each change written through
     * setDefaultGroupId.
     */
    public Observable<Integer> observeDefaultGroupId() {
        return preferences.defaultGroupIdPreference().asObservable();
    }

    public void setDefaultGroupId(Integer groupId) {
        preferences.defaultGroupIdPreference().set(groupId);
    }

    /**
     * Same pattern as the default group id, over its own preference key.
     */
    public Observable<Integer> observeEventGroupId() {
        return preferences.eventGroupIdPreference().asObservable();
    }

    public void setEventGroupId(Integer groupId) {
        preferences.eventGroupIdPreference().set(groupId);
    }

    public void publishPurchase(PurchaseDetails purchaseDetails) {
        purchaseSubject.onNext(purchaseDetails);
    }

    /**
     * Value object carried by purchaseSubject. Lombok supplies getters, equality, toString and
     * both constructors, and every field defaults to an empty string, zero or NONE.
     */
    @Getter
    @EqualsAndHashCode
    @ToString
    @AllArgsConstructor
    @NoArgsConstructor
    public static class PurchaseDetails {

        private String sku = "";
        private SubscriptionType subscriptionType = SubscriptionType.NONE;
        private long priceAmountMicros = 0;
        private String priceCurrencyCode = "";
        private String purchaseToken = "";

        public void setSubscriptionType(SubscriptionType subscriptionType) {
            this.subscriptionType = subscriptionType;
        }

        /**
         * Returns an all-default instance when either argument is null, instead of failing.
         * Otherwise sku, price and currency come from skuDetails and the token from purchase; the
         * type always starts as NONE and must be set afterwards with setSubscriptionType.
         * priceAmountMicros is in millionths of the currency unit, so 4.99 becomes 4990000.
         */
        public static PurchaseDetails fromBillingData(SkuDetails skuDetails, Purchase purchase) {
            if (skuDetails == null || purchase == null)
                return new PurchaseDetails();
            return new PurchaseDetails(
                    skuDetails.getSku(),
                    SubscriptionType.NONE,
                    skuDetails.getPriceAmountMicros(),
                    skuDetails.getPriceCurrencyCode(),
                    purchase.getPurchaseToken());
        }
    }
}
