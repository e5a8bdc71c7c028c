/*
 * Drives a subscription purchase screen through LiveData for premium state, verified
 * subscriptions, banners and weekly, monthly and yearly products, and turns billing results into
 * rewards and analytics. init must run after the collaborator fields are assigned: it connects
 * billing, creates the sku relay and the disposable set, and starts the long-lived Rx pipelines
 * that onCleared disposes. A requested sku goes into skuRelay, and observePurchases matches it
 * against auto-renewing purchases. onPurchased then marks success and queries sku details, which
 * reach observeSubscriptionEvents through purchaseResultSubject. That pipeline classifies the
 * purchase and publishes it to the subscription repository.
 */
package com.cyvotor.pablo.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.cyvotor.pablo.analytics.events.AchievementTracker;
import com.cyvotor.pablo.analytics2.AppsFlyerTracker;
import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.api.analytics.StatTracker;
import com.cyvotor.pablo.api.banner.Banner;
import com.cyvotor.pablo.api.banner.BannerRepository;
import com.cyvotor.pablo.api.banner.BannerType;
import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.api.subscription.SubscriptionBO;
import com.cyvotor.pablo.api.subscription.SubscriptionProduct;
import com.cyvotor.pablo.api.subscription.SubscriptionType;
import com.cyvotor.pablo.api.subscription.verifier.VerifiedSubs;
import com.cyvotor.pablo.billingV3.BillingManager;
import com.cyvotor.pablo.billingV3.PurchaseManager;
import com.cyvotor.pablo.billingV3.SkuCatalog;
import com.cyvotor.pablo.billingV3.SkuQuantity;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.extension.aac.ConsumerLiveData;
import com.cyvotor.pablo.util.CharSequenceUtils;
import com.cyvotor.pablo.util.ListUtils;
import com.cyvotor.pablo.log.CrashLogger;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SubscribeViewModel extends AndroidViewModel {

    private static final String TAG = SubscribeViewModel.class.getSimpleName();
    /**
     * None of these collaborator fields is assigned in this class. init, onCleared and the
     * purchase methods dereference them, so they must be set before init is called.
     */
    SubscriptionBO subscriptionRepository;
    BillingManager billingManager;
    CouponBO couponManager;
    AdvantageManager advantageManager;
    BannerRepository bannerRepository;
    StatTracker statTracker;
    AchievementTracker achievementTracker;
    AppsFlyerTracker appsFlyerTracker;
    PurchaseManager purchaseHelper;
    /**
     * Fed by purchaseHelper.getAnyValid, only when the value changes, and forced to true by a
     * successful onSubscriptionResult.
     */
    private MutableLiveData<Boolean> premiumLiveData = new MutableLiveData<>();
    /**
     * Receives every list from subscriptionRepository.observeVerifiedSubs through
     * ConsumerLiveData.accept.
     */
    private ConsumerLiveData<List<VerifiedSubs>> verifiedSubsLiveData = new ConsumerLiveData<>();
    /**
     * The three fresh products come from the event group via distributeFreshProducts. The three
     * below come from the default group via distributeCurrentProducts. Each is reset to
     * SubscriptionProduct.EMPTY before a new list is applied.
     */
    private MutableLiveData<SubscriptionProduct> freshWeeklyProduct = new MutableLiveData<>();
    private MutableLiveData<SubscriptionProduct> freshMonthlyProduct = new MutableLiveData<>();
    private MutableLiveData<SubscriptionProduct> freshYearlyProduct = new MutableLiveData<>();
    private MutableLiveData<SubscriptionProduct> weeklyProduct = new MutableLiveData<>();
    private MutableLiveData<SubscriptionProduct> monthlyProduct = new MutableLiveData<>();
    private MutableLiveData<SubscriptionProduct> yearlyProduct = new MutableLiveData<>();
    /**
     * These two split each banner list on one id prefix, so every banner lands in exactly one of
     * them.
     */
    private MutableLiveData<List<Banner>> topBanners=new MutableLiveData<>();
    private MutableLiveData<List<Banner>> freeTrialBanners=new MutableLiveData<>();

    /**
     * Fires once per successful subscription result so the UI can react.
     */
    private com.jakewharton.rxrelay2.PublishRelay<Unit> dismissSubject = com.jakewharton.rxrelay2.PublishRelay.create();
    /**
     * Created in init; holds the sku just requested, which observePurchases pairs with the current
     * purchases. It is null until init runs, so both launch methods need init first.
     */
    private com.jakewharton.rxrelay2.PublishRelay<String> skuRelay;

    public MutableLiveData<Boolean> getPremiumLiveData() {
        return premiumLiveData;
    }

    public ConsumerLiveData<List<VerifiedSubs>> getVerifiedSubsLiveData() {
        return verifiedSubsLiveData;
    }

    public MutableLiveData<List<Banner>> getTopBanners() {
        return topBanners;
    }

    public MutableLiveData<List<Banner>> getFreeTrialBanners() {
        return freeTrialBanners;
    }

    public com.jakewharton.rxrelay2.PublishRelay<Unit> getDismissSubject() {
        return dismissSubject;
    }

    /**
     * Set in init from billingManager.getSubPurchases. As a BehaviorRelay it replays its latest
     * purchase list to each new subscriber.
     */
    private com.jakewharton.rxrelay2.BehaviorRelay<List<Purchase>> purchasesRelay;

    /**
     * Created in init and disposed in onCleared. Holds the subscriptions started by init,
     * observePurchases and observeSubscriptionEvents.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Carries PurchaseDetails from handleVerifiedSubs to observeSubscriptionEvents. As with any
     * PublishSubject, values sent before that pipeline subscribes are lost.
     */
    private io.reactivex.subjects.PublishSubject<SubscriptionBO.PurchaseDetails> purchaseResultSubject = io.reactivex.subjects.PublishSubject.create();

    private boolean inProgress = false;
    private int status = 0;

    public SubscribeViewModel(Application application) {
        super(application);
    }

    public boolean hasSelectedPeriod() {
        return inProgress;
    }

    public int getSelectedPeriod() {
        return status;
    }

    public void init() {

        // Billing connects before anything reads from it; onCleared pairs this with disconnect.
        billingManager.connect();

        // skuRelay and purchasesRelay must exist before observePurchases combines them further
        // down.
        skuRelay = com.jakewharton.rxrelay2.PublishRelay.create();

        purchasesRelay = billingManager.getSubPurchases();

        disposables = new io.reactivex.disposables.CompositeDisposable();
        // distinctUntilChanged keeps a repeated valid state from being posted again. postValue is
        // used because the source may emit off the main thread.
        disposables.add(purchaseHelper.getAnyValid()
                .toFlowable(io.reactivex.BackpressureStrategy.LATEST)
                .distinctUntilChanged()
                .subscribe(premiumLiveData::postValue));

        // combineLatest reruns the group filter whenever the default group id or the product list
        // changes. Example: group id 3 with products in groups 3, 3 and 5 yields a two-item list.
        // Work runs on the io scheduler and results arrive on the main thread; an error is logged
        // and ends this pipeline.
        disposables.add(
                Flowable.combineLatest(
                        subscriptionRepository.observeDefaultGroupId()
                                .toFlowable(io.reactivex.BackpressureStrategy.LATEST)
                                .distinctUntilChanged()
                                .doOnNext(SubscribeViewModel::logDefaultGroupId),
                        subscriptionRepository.getProducts(),
                        SubscribeViewModel::filterDefaultGroup
                )
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(this::distributeCurrentProducts,
                                SubscribeViewModel::reportDefaultGroupError)
        );
        // Same shape as the default-group pipeline, but keyed on the event group id and feeding
        // the fresh product LiveData.
        disposables.add(Flowable.combineLatest(
                subscriptionRepository.observeEventGroupId()
                        .toFlowable(io.reactivex.BackpressureStrategy.LATEST)
                        .distinctUntilChanged()
                        .doOnNext(SubscribeViewModel::logEventGroupId),
                subscriptionRepository.getProducts(),
                SubscribeViewModel::filterEventGroup
                )
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(this::distributeFreshProducts, SubscribeViewModel::reportEventGroupError));

        // Runs after skuRelay, purchasesRelay and disposables exist, since it uses all three.
        observePurchases();
        // Banner lists are split on the io thread, which is why updateBanners uses postValue.
        // Errors are swallowed and end the banner stream.
        disposables.add(
                bannerRepository.getBannersByPlacement(BannerType.SUBSCRIPTION)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .doOnNext(this::updateBanners)
                        .subscribe(io.reactivex.internal.functions.Functions.emptyConsumer(), SubscribeViewModel::ignoreCancelError)
        );

        // No scheduler is set, so each verified list is accepted on whatever thread the repository
        // emits on.
        disposables.add(
                subscriptionRepository.observeVerifiedSubs()
                        .subscribe(this::updateVerifiedSubs)
        );

        // Started last, once disposables exists.
        observeSubscriptionEvents();
    }

    private static void logDefaultGroupId(Integer defaultGroupId) {
        Log.d(TAG, "onInit: defaultGroupId " + defaultGroupId);
    }

    private static List<SubscriptionProduct> filterDefaultGroup(
            final Integer defaultGroupId,
            List<SubscriptionProduct> product
    ) {
        return Stream.of(product)
                .filter(productIn -> isInDefaultGroup(defaultGroupId, productIn))
                .toList();
    }

    private static boolean isInDefaultGroup(
            Integer defaultGroupId,
            SubscriptionProduct product
    ) {
        return product.getGroupId() == defaultGroupId;
    }

    private static void reportDefaultGroupError(Throwable error) {
        CrashLogger.error(TAG, "default group error " + error.getMessage());
    }

    private static void logEventGroupId(Integer eventGroupId) {
        Log.d(TAG, "onInit: eventGroupId " + eventGroupId);
    }

    private static List<SubscriptionProduct> filterEventGroup(
            final Integer eventGroupId,
            List<SubscriptionProduct> product
    ) {
        return Stream.of(product)
                .filter(productIn -> isInEventGroup(eventGroupId, productIn))
                .toList();
    }

    private static boolean isInEventGroup(
            Integer eventGroupId,
            SubscriptionProduct product
    ) {
        return product.getGroupId() == eventGroupId;
    }

    private static void reportEventGroupError(Throwable error) {
        CrashLogger.error(TAG, "event group error " + error.getMessage());
    }

    private static boolean isFreeTrialBanner(Banner banner) {
        // isFreeTrialBanner and isTrialBanner test the same prefix, so the filterNot and filter in
        // updateBanners are exact complements.
        return CharSequenceUtils.startsWith(banner.getBannerId(), "pix_banner_free_trial_7colors");
    }

    private void updateBanners(List<Banner> banners) {
        // Example: a banner whose id starts with the free-trial prefix, plus one with id "x",
        // gives top banners [x] and free-trial banners [the first].
        topBanners.postValue(Stream.of(banners).filterNot(banner -> isFreeTrialBanner(banner)).toList());

        freeTrialBanners.postValue(Stream.of(banners)
                .filter(SubscribeViewModel::isTrialBanner)
                .toList());
    }

    private static boolean isTrialBanner(Banner banner) {
        return CharSequenceUtils.startsWith(banner.getBannerId(), "pix_banner_free_trial_7colors");
    }

    private void updateVerifiedSubs(List<VerifiedSubs> verifiedSubsList) {
        verifiedSubsLiveData.accept(verifiedSubsList);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Releases the billing connection and every subscription added to disposables. This
        // requires init to have run, because disposables is only created there.
        billingManager.disconnect();
        disposables.dispose();
    }

    public MutableLiveData<SubscriptionProduct> getFreshWeeklyProduct() {
        return freshWeeklyProduct;
    }

    public MutableLiveData<SubscriptionProduct> getFreshMonthlyProduct() {
        return freshMonthlyProduct;
    }

    public MutableLiveData<SubscriptionProduct> getFreshYearlyProduct() {
        return freshYearlyProduct;
    }

    public MutableLiveData<SubscriptionProduct> getWeeklyProduct() {
        return weeklyProduct;
    }

    public MutableLiveData<SubscriptionProduct> getMonthlyProduct() {
        return monthlyProduct;
    }

    public MutableLiveData<SubscriptionProduct> getYearlyProduct() {
        return yearlyProduct;
    }

    public void applySubscription(String skuId, boolean isUnlock) {
        // Forwards the sku and unlock flag to the stat tracker; onPurchased calls it with true for
        // each matched purchase.
        statTracker.sendSubscribe(skuId, isUnlock);
    }

    public void checkAdvantage() {
        // Pending coupons suppress the starter grant entirely.
        if (couponManager.hasPendingCoupons()) {
            return;
        }
        // The grant is deferred to the main thread through a one-item Maybe, so it runs after the
        // current main-thread work rather than inline.
        io.reactivex.Maybe.fromCallable(() -> Unit.INSTANCE)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onAdvantageChecked);
    }

    private void onAdvantageChecked(Unit unit) {
        advantageManager.grantAllStarters();
    }

    public io.reactivex.Maybe<List<Purchase>> queryPurchases() {
        // firstElement turns the relay into a single read: its current list if it holds one,
        // otherwise the next list it receives.
        return billingManager.getSubPurchases()
                .toFlowable(io.reactivex.BackpressureStrategy.LATEST)
                .firstElement();
    }

    private void clearCurrentProducts() {
        weeklyProduct.postValue(SubscriptionProduct.EMPTY);
        monthlyProduct.postValue(SubscriptionProduct.EMPTY);
        yearlyProduct.postValue(SubscriptionProduct.EMPTY);
    }

    private void clearFreshProducts() {
        freshWeeklyProduct.postValue(SubscriptionProduct.EMPTY);
        freshMonthlyProduct.postValue(SubscriptionProduct.EMPTY);
        freshYearlyProduct.postValue(SubscriptionProduct.EMPTY);
    }

    private void distributeCurrentProducts(List<SubscriptionProduct> product) {
        // Clearing first makes a period that is absent from the new list show EMPTY instead of a
        // stale product. Because postValue keeps only the latest pending value, observers may see
        // just the final product per period. Example: a list with types 0 and 2 leaves monthly as
        // EMPTY.
        clearCurrentProducts();
        Stream.of(product)
                .forEach(this::postCurrentProduct);
    }

    // Product types: 0 weekly, 1 monthly, 2 yearly.
    private void postCurrentProduct(SubscriptionProduct product) {
        // Types outside 0 to 2 are ignored. If two products share a type, the later one in the
        // list wins.
        if (product.getType() == 0) {
            weeklyProduct.postValue(product);
        } else if (product.getType() == 1) {
            monthlyProduct.postValue(product);
        } else if (product.getType() == 2) {
            yearlyProduct.postValue(product);
        }
    }

    private void distributeFreshProducts(List<SubscriptionProduct> product) {
        // Applies the same clear-then-post rule as distributeCurrentProducts to the fresh
        // LiveData.
        clearFreshProducts();
        Stream.of(product)
                .forEach(this::postFreshProduct);
    }

    private void postFreshProduct(SubscriptionProduct product) {
        if (product.getType() == 0) {
            freshWeeklyProduct.postValue(product);
        } else if (product.getType() == 1) {
            freshMonthlyProduct.postValue(product);
        } else if (product.getType() == 2) {
            freshYearlyProduct.postValue(product);
        }
    }

    public void launchPurchase(Activity activity, String sku) {
        // Reads the first verified-subscription list, or an empty list if the stream ends without
        // one. Only if the sku is not already verified is it pushed into skuRelay for
        // observePurchases to watch.
        subscriptionRepository.observeVerifiedSubs()
                .switchIfEmpty(SubscribeViewModel::emitEmptyList)
                .firstElement()
                .filter(list -> isSkuMissing(sku, list))
                .doOnSuccess(list -> emitSku(sku, list))
                .subscribe(io.reactivex.internal.functions.Functions.emptyConsumer(), SubscribeViewModel::ignoreSkuError);
        // The billing flow starts alongside the check above, not after it; only a non-zero result
        // is acted on.
        billingManager.purchaseInApp(activity, sku)
                .subscribe(this::handleWeeklyResult);
    }

    private static boolean equalsSku(String sku2, String sku) {
        return CharSequenceUtils.contentEquals(sku, sku2);
    }

    private static void emitEmptyList(org.reactivestreams.Subscriber<? super List<VerifiedSubs>> observer) {
        observer.onNext(Collections.emptyList());
    }

    /**
     * Example: sku "a" against verified skus "b" and "a" counts one match. The sku is therefore
     * not missing, and nothing is emitted.
     */
    private static boolean isSkuMissing(String sku, List<VerifiedSubs> list) {
        return Stream.of(list)
                .map(VerifiedSubs::getSku)
                .filter(sku2 -> equalsSku(sku, sku2))
                .count() == 0;
    }

    private void emitSku(String sku, List<VerifiedSubs> list) {
        skuRelay.accept(sku);
    }

    private void handleWeeklyResult(Integer responseCode) {
        // Any non-zero code counts as a failure and is reported with the weekly sku whatever was
        // requested. onSubscriptionResult does not read its sku argument.
        if (responseCode != 0) {
            SkuQuantity weekly = new SkuQuantity(
                    SkuCatalog.SubscriptionSku.SKU_SUBS_WEEK.getSku(), 1
            );
            onSubscriptionResult(SkuCatalog.SubscriptionSku.SKU_SUBS_WEEK.getSku(), false);
        }
    }

    @Deprecated
    public void launchLegacyPurchase(Activity activity, String sku) {
        // Unlike launchPurchase, the sku is pushed unconditionally, before the current purchases
        // are read.
        skuRelay.accept(sku);
        // Reads the skus of all current purchases once via queryPurchases and passes them to
        // purchaseSubs along with the new sku.
        queryPurchases()
                .flatMapSingle(SubscribeViewModel::fetchSkuIds)
                .subscribe(skus -> this.launchPurchaseFlow(activity, sku, skus));
    }

    private static io.reactivex.SingleSource<List<String>> fetchSkuIds(final List<Purchase> purchases) {
        // Example: purchases for "w" and "m" yield ["w", "m"].
        return io.reactivex.Single.fromCallable(() -> SubscribeViewModel.extractSkus(purchases));
    }

    private static List<String> extractSkus(List<Purchase> purchases) {
        return Stream.of(purchases)
                .map(Purchase::getSku)
                .toList();
    }

    private void launchPurchaseFlow(Activity activity, String newSubscription, List<String> skus) {
        billingManager.purchaseSubs(activity, newSubscription, skus)
                .subscribe(this::handlePurchaseResult);
    }

    private void handlePurchaseResult(Integer responseCode) {
        // Same failure handling as handleWeeklyResult; a zero code does nothing here.
        if (responseCode != 0) {
            SkuQuantity weekly = new SkuQuantity(
                    SkuCatalog.SubscriptionSku.SKU_SUBS_WEEK.getSku(), 1
            );
            onSubscriptionResult(SkuCatalog.SubscriptionSku.SKU_SUBS_WEEK.getSku(), false);
            return;
        }
    }

    // Pairs verified subscriptions with each new purchase and reports its subscription type.
    private void observeSubscriptionEvents() {
        // Each verified list is paired with the latest purchase details, and lists arriving before
        // any details are dropped by withLatestFrom. Comparing sku plus token stops one purchase
        // from being published twice when only the verified list changes. The details must carry a
        // sku, the payment state may mark a free trial, and the latest products then set the
        // period. If products have never emitted, the item is dropped.
        disposables.add(subscriptionRepository.observeVerifiedSubs()
                .withLatestFrom(purchaseResultSubject
                        .toFlowable(io.reactivex.BackpressureStrategy.LATEST), android.support.v4.util.Pair::create)
                .distinctUntilChanged(SubscribeViewModel::isSameSubscription)
                .filter(SubscribeViewModel::hasSku)
                .map(SubscribeViewModel::applyPaymentState)
                .withLatestFrom(subscriptionRepository.getProducts(), SubscribeViewModel::resolveSubscriptionType)
                .subscribe(this::sendFreeTrialEvent, SubscribeViewModel::logFreeTrialError));
    }

    private static boolean hasSku(final android.support.v4.util.Pair<List<VerifiedSubs>, SubscriptionBO.PurchaseDetails> stringListPair) {
        return CharSequenceUtils.isNotEmpty(stringListPair.second.getSku());
    }

    private static boolean isSameSubscription(
            android.support.v4.util.Pair<List<VerifiedSubs>, SubscriptionBO.PurchaseDetails> stringListPair,
            android.support.v4.util.Pair<List<VerifiedSubs>, SubscriptionBO.PurchaseDetails> stringListPair2
    ) {
        // Missing details map to empty strings, so two pairs without details count as the same
        // subscription. Example: sku "w" with token "t1", then "w" with "t2", differ, so the
        // second passes.
        final String sku1 = Optional.ofNullable(stringListPair.second)
                .map(SubscriptionBO.PurchaseDetails::getSku)
                .orElse("");
        final String sku2 = Optional.ofNullable(stringListPair2.second)
                .map(SubscriptionBO.PurchaseDetails::getSku)
                .orElse("");
        final String token1 = Optional.ofNullable(stringListPair.second)
                .map(SubscriptionBO.PurchaseDetails::getPurchaseToken)
                .orElse("");
        final String token2 = Optional.ofNullable(stringListPair2.second)
                .map(SubscriptionBO.PurchaseDetails::getPurchaseToken)
                .orElse("");
        return CharSequenceUtils.contentEquals(sku1, sku2)
                && CharSequenceUtils.contentEquals(token1, token2);
    }

    private static android.support.v4.util.Pair<List<VerifiedSubs>, SubscriptionBO.PurchaseDetails> applyPaymentState(
            android.support.v4.util.Pair<List<VerifiedSubs>, SubscriptionBO.PurchaseDetails> items
    ) {
        // Takes the payment state of the first verified entry whose sku matches the purchase. When
        // none matches, a new VerifiedSubs supplies the value.
        final int paymentState = Stream.of(items.first)
                .filter(verifiedSubs -> matchesVerifiedSku(items, verifiedSubs))
                .findFirst()
                .orElse(new VerifiedSubs())
                .getPaymentState();
        Log.d("appsflyerTestTest", "paymentState num " + paymentState);

        // Payment state 2 marks the details as a free trial, and resolveSubscriptionType then
        // leaves that type in place.
        if (paymentState == 2) {
            items.second.setSubscriptionType(SubscriptionType.FREE_TRIAL);
        }
        return items;
    }

    private static boolean matchesVerifiedSku(
            android.support.v4.util.Pair<List<VerifiedSubs>, SubscriptionBO.PurchaseDetails> stringListPair,
            VerifiedSubs verifiedSubs
    ) {
        return CharSequenceUtils.contentEquals(verifiedSubs.getSku(),
                stringListPair.second.getSku());
    }

    private static SubscriptionBO.PurchaseDetails resolveSubscriptionType(
            android.support.v4.util.Pair<List<VerifiedSubs>, SubscriptionBO.PurchaseDetails> stringListPair,
            List<SubscriptionProduct> products
    ) {
        // Each product whose id equals the purchase sku sets the type, so with duplicates the last
        // match wins. With no match the type is left as it was. The details object is changed in
        // place and returned.
        for (SubscriptionProduct product : products) {
            if (product.getSubscriptionId().equals(stringListPair.second.getSku())
                    && stringListPair.second.getSubscriptionType() != SubscriptionType.FREE_TRIAL) {
                if (product.getType() == 0) {
                    stringListPair.second.setSubscriptionType(SubscriptionType.WEEKLY);

                } else if (product.getType() == 1) {
                    stringListPair.second.setSubscriptionType(SubscriptionType.MONTHLY);
                } else if (product.getType() == 2) {
                    stringListPair.second.setSubscriptionType(SubscriptionType.YEARLY);
                } else {
                    stringListPair.second.setSubscriptionType(SubscriptionType.NONE);
                }
            }
        }
        return stringListPair.second;
    }

    private void sendFreeTrialEvent(SubscriptionBO.PurchaseDetails details) {
        // Runs for every purchase that reaches the end of the pipeline, whatever its type.
        subscriptionRepository.publishPurchase(details);
    }

    private static void logFreeTrialError(Throwable error) {
        Log.e(TAG, "sendFreeTrialEvent: error " + error.getMessage());
    }

    public void onSubscriptionResult(String sku, boolean success) {
        // On success the purchase helper is marked initialized, premium is forced true and
        // dismissal is signalled. checkAdvantage then does its pending-coupon check before
        // reviewCoupons runs. On failure only the starters are reset. Neither branch reads the
        // sku.
        if (success) {
            purchaseHelper.markInitialized();

            premiumLiveData.postValue(true);

            // notify ui
            dismissSubject.accept(Unit.INSTANCE);

            checkAdvantage();
            couponManager.reviewCoupons();

        } else {
            advantageManager.resetStarters();
        }

    }

    // Looks for a valid purchase of the requested sku whenever either side changes.
    private void observePurchases() {
        // The sku side ignores empty strings and the purchase side keeps only auto-renewing
        // purchases. When either changes, the first remaining purchase with the same sku is
        // emitted, or an empty Optional if none matches. Example: sku "w" with a renewing w and an
        // m yields w.
        Flowable<Optional<Purchase>> combined = Flowable.combineLatest(skuRelay
                        .toFlowable(io.reactivex.BackpressureStrategy.LATEST)
                        .filter(CharSequenceUtils::isNotEmpty),
                purchasesRelay
                        .toFlowable(io.reactivex.BackpressureStrategy.LATEST)
                        .map(this::filterPurchases),
                (sku, purchases) -> Stream.of(purchases)
                        .withoutNulls()
                        .filter(purchase -> isSameSku(sku, purchase))
                        .findFirst()
        );
        // Each combined result pushes an empty sku into skuRelay before it is handled. The
        // isNotEmpty filter above drops that value before combineLatest, which keeps its last
        // non-empty sku.
        disposables.add(combined
                .doOnNext(this::emitEmptySku)
                .subscribe(this::forEachPurchased));
    }

    private static boolean isSameSku(String sku, Purchase purchase) {
        return TextUtils.equals(purchase.getSku(), sku);
    }

    private ArrayList<Purchase> filterPurchases(List<Purchase> purchases) {
        // ListUtils.map keeps positions, so non-renewing purchases become null entries that
        // withoutNulls later removes. Example: [renewing A, non-renewing B] maps to [A, null],
        // then to [A].
        return ListUtils.map(purchases, new ListUtils.ListMapper<Purchase, Purchase>() {
            @Override
            public Purchase apply(Purchase purchase) {
                return keepIfValid(purchase);
            }

            public Purchase keepIfValid(Purchase purchase) {
                return purchase.isAutoRenewing() ? purchase : null;
            }
        });
    }

    private void emitEmptySku(Optional<Purchase> purchase) {
        skuRelay.accept("");
    }

    private void forEachPurchased(Optional<Purchase> item) {
        // An empty Optional, meaning no matching renewing purchase, does nothing.
        item.ifPresent(this::onPurchased);
    }

    private void onPurchased(Purchase purchase) {
        Log.d(TAG, "SubscribeDialogFragment, onPurchased: " + purchase.getSku());
        // A purchase with an empty sku is logged but otherwise ignored.
        if (CharSequenceUtils.isNotEmpty(purchase.getSku())) {
            // Success handling runs first, then the stat event, then the sku-details query that
            // leads to the purchase being classified and published.
            onSubscriptionResult(purchase.getSku(), true);
            applySubscription(purchase.getSku(), true);
            verifyPurchase(purchase);
        }
    }

    private void verifyPurchase(Purchase purchase) {
        // A null purchase yields an empty sku, though onPurchased never passes null.
        String subscriptionSku = Optional.ofNullable(purchase)
                .map(Purchase::getSku)
                .orElse("");
        billingManager.querySkuDetails(
                Stream.of(subscriptionSku).toList(),
                true)
                .subscribe(subsList -> handleVerifiedSubs(purchase, subsList));
    }

    private void handleVerifiedSubs(
            Purchase purchase,
            List<SkuDetails> subsList
    ) {
        // Each returned SkuDetails produces one PurchaseDetails on purchaseResultSubject; an empty
        // list emits nothing.
        for (SkuDetails subscription : subsList) {
            SubscriptionBO.PurchaseDetails details = SubscriptionBO.PurchaseDetails
                    .fromBillingData(
                            subscription,
                            purchase
                    );
            purchaseResultSubject.onNext(details);
        }
    }

    /**
     * The error ends the stream it came from with no further handling.
     */
    private static void ignoreSkuError(Throwable error) {
        // ignore
    }

    private static void ignoreCancelError(Throwable error) {
        // ignore
    }

}
