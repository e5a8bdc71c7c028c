package com.cyvotor.pablo.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.h;
import com.cyvotor.pablo.analytics.events.AchievementTracker;
import com.cyvotor.pablo.analytics2.AppsFlyerTracker;
import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.api.analytics.StatTracker;
import com.cyvotor.pablo.api.banner.Banner;
import com.cyvotor.pablo.api.banner.BannerRepository;
import com.cyvotor.pablo.api.banner.BannerType;
import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.api.subscription.SubscriptionBo;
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

import io.reactivex.h_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SubscribeViewModel extends AndroidViewModel {

    private static final String TAG = SubscribeViewModel.class.getSimpleName();
    SubscriptionBo subscriptionRepository;
    BillingManager billingManager;
    CouponBO couponManager;
    AdvantageManager advantageManager;
    BannerRepository bannerRepository;
    StatTracker statTracker;
    AchievementTracker configStore;
    AppsFlyerTracker settings;
    PurchaseManager purchaseHelper;
    private MutableLiveData<Boolean> premiumLiveData = new MutableLiveData<>();
    private ConsumerLiveData<List<VerifiedSubs>> verifiedSubsLiveData = new ConsumerLiveData<>();
    private MutableLiveData<SubscriptionProduct> freshWeeklyProduct = new MutableLiveData<>();
    private MutableLiveData<SubscriptionProduct> freshMonthlyProduct = new MutableLiveData<>();
    private MutableLiveData<SubscriptionProduct> freshYearlyProduct = new MutableLiveData<>();
    private MutableLiveData<SubscriptionProduct> weeklyProduct = new MutableLiveData<>();
    private MutableLiveData<SubscriptionProduct> monthlyProduct = new MutableLiveData<>();
    private MutableLiveData<SubscriptionProduct> yearlyProduct = new MutableLiveData<>();
    private MutableLiveData<List<Banner>> topBanners=new MutableLiveData<>();
    private MutableLiveData<List<Banner>> freeTrialBanners=new MutableLiveData<>();

    private com.e.b.c<Unit> dismissSubject = com.e.b.c.a();
    private com.e.b.c<String> skuRelay;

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

    public com.e.b.c<Unit> getDismissSubject() {
        return dismissSubject;
    }

    private com.e.b.b_2<List<h>> purchasesRelay;

    private io.reactivex.b.b_2 disposables;
    private io.reactivex.j.b_2<SubscriptionBo.PurchaseDetails> purchaseResultSubject = io.reactivex.j.b_2.b();

    private boolean inProgress = false;
    private int status = 0;

    public SubscribeViewModel(Application application) {
        super(application);
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public int getStatus() {
        return status;
    }

    public void init() {

        billingManager.connect();

        skuRelay = com.e.b.c.a();

        purchasesRelay = billingManager.getSubPurchases();

        disposables = new io.reactivex.b.b_2();
        disposables.a(purchaseHelper.getAnyValid()
                .a(io.reactivex.a_2.LATEST)
                .d()
                .c(premiumLiveData::postValue));

        disposables.a(
                h_2.a(
                        subscriptionRepository.observeDefaultGroupId()
                                .a(io.reactivex.a_2.LATEST)
                                .d()
                                .b(SubscribeViewModel::logDefaultGroupId),
                        subscriptionRepository.getProducts(),
                        SubscribeViewModel::filterDefaultGroup
                )
                        .b(io.reactivex.i.a_2.b())
                        .a(io.reactivex.a.b.a_2.a())
                        .a(this::distributeCurrentProducts,
                                SubscribeViewModel::reportDefaultGroupError)
        );
        disposables.a(h_2.a(
                subscriptionRepository.observeEventGroupId()
                        .a(io.reactivex.a_2.LATEST)
                        .d()
                        .b(SubscribeViewModel::logEventGroupId),
                subscriptionRepository.getProducts(),
                SubscribeViewModel::filterEventGroup
                )
                        .b(io.reactivex.i.a_2.b())
                        .a(io.reactivex.a.b.a_2.a())
                        .a(this::distributeFreshProducts, SubscribeViewModel::reportEventGroupError));

        observePurchases();
        disposables.a(
                bannerRepository.getBannersByPlacement(BannerType.SUBSCRIPTION)
                        .b(io.reactivex.i.a_2.b())
                        .b(this::updateBanners)
                        .a(io.reactivex.d.b.a_2.b(), SubscribeViewModel::ignoreCancelError)
        );

        disposables.a(
                subscriptionRepository.observeVerifiedSubs()
                        .c(this::updateVerifiedSubs)
        );

        observeSubscriptionEvents();
    }

    private static void logDefaultGroupId(Integer defaultGroupId) {
        Log.d(TAG, "onInit: defaultGroupId " + defaultGroupId);
    }

    private static List<SubscriptionProduct> filterDefaultGroup(
            final Integer defaultGroupId,
            List<SubscriptionProduct> product
    ) {
        return com.a.a.l.b(product)
                .a(productIn -> isInDefaultGroup(defaultGroupId, productIn))
                .f();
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
        return com.a.a.l.b(product)
                .a(productIn -> isInEventGroup(eventGroupId, productIn))
                .f();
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
        return CharSequenceUtils.startsWith(banner.getBannerId(), "pix_banner_free_trial_7colors");
    }

    private void updateBanners(List<Banner> banners) {
        topBanners.postValue(com.a.a.l.b(banners).b(banner -> isFreeTrialBanner(banner)).f());

        freeTrialBanners.postValue(com.a.a.l.b(banners)
                .a(SubscribeViewModel::isTrialBanner)
                .f());
    }

    private static boolean isTrialBanner(Banner banner) {
        return CharSequenceUtils.startsWith(banner.getBannerId(), "pix_banner_free_trial_7colors");
    }

    private void updateVerifiedSubs(List<VerifiedSubs> verifiedSubsList) {
        verifiedSubsLiveData.send(verifiedSubsList);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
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
        statTracker.sendSubscribe(skuId, isUnlock);
    }

    public void checkAdvantage() {
        if (couponManager.hasPendingCoupons()) {
            return;
        }
        io.reactivex.l.b(() -> Unit.INSTANCE)
                .a(io.reactivex.a.b.a_2.a())
                .d(this::onAdvantageChecked);
    }

    private void onAdvantageChecked(Unit unit) {
        advantageManager.grantAllStarters();
    }

    public io.reactivex.l<List<h>> queryPurchases() {
        return billingManager.getSubPurchases()
                .a(io.reactivex.a_2.LATEST)
                .e();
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
        clearCurrentProducts();
        com.a.a.l.b(product)
                .b(this::postCurrentProduct);
    }

    // Product types: 0 weekly, 1 monthly, 2 yearly.
    private void postCurrentProduct(SubscriptionProduct product) {
        if (product.getType() == 0) {
            weeklyProduct.postValue(product);
        } else if (product.getType() == 1) {
            monthlyProduct.postValue(product);
        } else if (product.getType() == 2) {
            yearlyProduct.postValue(product);
        }
    }

    private void distributeFreshProducts(List<SubscriptionProduct> product) {
        clearFreshProducts();
        com.a.a.l.b(product)
                .b(this::postFreshProduct);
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
        subscriptionRepository.observeVerifiedSubs()
                .c(SubscribeViewModel::emitEmptyList)
                .e()
                .a(list -> isSkuMissing(sku, list))
                .c(list -> emitSku(sku, list))
                .a(io.reactivex.d.b.a_2.b(), SubscribeViewModel::ignoreSkuError);
        billingManager.purchaseInApp(activity, sku)
                .d(this::handleWeeklyResult);
    }

    private static boolean equalsSku(String sku2, String sku) {
        return CharSequenceUtils.contentEquals(sku, sku2);
    }

    private static void emitEmptyList(org.b.c<? super List<VerifiedSubs>> observer) {
        observer.onNext(Collections.emptyList());
    }

    private static boolean isSkuMissing(String sku, List<VerifiedSubs> list) {
        return com.a.a.l.b(list)
                .a(VerifiedSubs::getSku)
                .a(sku2 -> equalsSku(sku, sku2))
                .g() == 0;
    }

    private void emitSku(String sku, List<VerifiedSubs> list) {
        skuRelay.accept(sku);
    }

    private void handleWeeklyResult(Integer responseCode) {
        if (responseCode != 0) {
            SkuQuantity weekly = new SkuQuantity(
                    SkuCatalog.SubscriptionSku.SKU_SUBS_WEEK.getSku(), 1
            );
            onSubscriptionResult(SkuCatalog.SubscriptionSku.SKU_SUBS_WEEK.getSku(), false);
        }
    }

    @Deprecated
    public void launchLegacyPurchase(Activity activity, String sku) {
        skuRelay.accept(sku);
        queryPurchases()
                .d(SubscribeViewModel::fetchSkuIds)
                .d(skus -> this.launchPurchaseFlow(activity, sku, skus));
    }

    private static io.reactivex.ab<List<String>> fetchSkuIds(final List<h> purchases) {
        return io.reactivex.x.b(() -> SubscribeViewModel.extractSkus(purchases));
    }

    private static List<String> extractSkus(List<h> purchases) {
        return com.a.a.l.b(purchases)
                .a(h::b)
                .f();
    }

    private void launchPurchaseFlow(Activity activity, String newSubscription, List<String> skus) {
        billingManager.purchaseSubs(activity, newSubscription, skus)
                .d(this::handlePurchaseResult);
    }

    private void handlePurchaseResult(Integer responseCode) {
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
        disposables.a(subscriptionRepository.observeVerifiedSubs()
                .a(purchaseResultSubject
                        .a(io.reactivex.a_2.LATEST), android.support.v4.g.j::a)
                .a(SubscribeViewModel::isSameSubscription)
                .a(SubscribeViewModel::hasSku)
                .f(SubscribeViewModel::applyPaymentState)
                .a(subscriptionRepository.getProducts(), SubscribeViewModel::resolveSubscriptionType)
                .a(this::sendFreeTrialEvent, SubscribeViewModel::logFreeTrialError));
    }

    private static boolean hasSku(final android.support.v4.g.j<List<VerifiedSubs>, SubscriptionBo.PurchaseDetails> stringListPair) {
        return CharSequenceUtils.isNotEmpty(stringListPair.b.getSku());
    }

    private static boolean isSameSubscription(
            android.support.v4.g.j<List<VerifiedSubs>, SubscriptionBo.PurchaseDetails> stringListPair,
            android.support.v4.g.j<List<VerifiedSubs>, SubscriptionBo.PurchaseDetails> stringListPair2
    ) {
        final String sku1 = com.a.a.j.b(stringListPair.b)
                .a(SubscriptionBo.PurchaseDetails::getSku)
                .c("");
        final String sku2 = com.a.a.j.b(stringListPair2.b)
                .a(SubscriptionBo.PurchaseDetails::getSku)
                .c("");
        final String token1 = com.a.a.j.b(stringListPair.b)
                .a(SubscriptionBo.PurchaseDetails::getPurchaseToken)
                .c("");
        final String token2 = com.a.a.j.b(stringListPair2.b)
                .a(SubscriptionBo.PurchaseDetails::getPurchaseToken)
                .c("");
        return CharSequenceUtils.contentEquals(sku1, sku2)
                && CharSequenceUtils.contentEquals(token1, token2);
    }

    private static android.support.v4.g.j<List<VerifiedSubs>, SubscriptionBo.PurchaseDetails> applyPaymentState(
            android.support.v4.g.j<List<VerifiedSubs>, SubscriptionBo.PurchaseDetails> items
    ) {
        final int paymentState = com.a.a.l.b(items.a)
                .a(verifiedSubs -> matchesVerifiedSku(items, verifiedSubs))
                .h()
                .c(new VerifiedSubs())
                .getPaymentState();
        Log.d("appsflyerTestTest", "paymentState num " + paymentState);

        if (paymentState == 2) {
            items.b.setSubscriptionType(SubscriptionType.FREE_TRIAL);
        }
        return items;
    }

    private static boolean matchesVerifiedSku(
            android.support.v4.g.j<List<VerifiedSubs>, SubscriptionBo.PurchaseDetails> stringListPair,
            VerifiedSubs verifiedSubs
    ) {
        return CharSequenceUtils.contentEquals(verifiedSubs.getSku(),
                stringListPair.b.getSku());
    }

    private static SubscriptionBo.PurchaseDetails resolveSubscriptionType(
            android.support.v4.g.j<List<VerifiedSubs>, SubscriptionBo.PurchaseDetails> stringListPair,
            List<SubscriptionProduct> products
    ) {
        for (SubscriptionProduct product : products) {
            if (product.getSubscriptionId().equals(stringListPair.b.getSku())
                    && stringListPair.b.getSubscriptionType() != SubscriptionType.FREE_TRIAL) {
                if (product.getType() == 0) {
                    stringListPair.b.setSubscriptionType(SubscriptionType.WEEKLY);

                } else if (product.getType() == 1) {
                    stringListPair.b.setSubscriptionType(SubscriptionType.MONTHLY);
                } else if (product.getType() == 2) {
                    stringListPair.b.setSubscriptionType(SubscriptionType.YEARLY);
                } else {
                    stringListPair.b.setSubscriptionType(SubscriptionType.NONE);
                }
            }
        }
        return stringListPair.b;
    }

    private void sendFreeTrialEvent(SubscriptionBo.PurchaseDetails details) {
        subscriptionRepository.publishPurchase(details);
    }

    private static void logFreeTrialError(Throwable error) {
        Log.e(TAG, "sendFreeTrialEvent: error " + error.getMessage());
    }

    public void onSubscriptionResult(String sku, boolean success) {
        if (success) {
            purchaseHelper.onPurchaseSucceeded();

            premiumLiveData.postValue(true);

            // notify ui
            dismissSubject.accept(Unit.INSTANCE);

            checkAdvantage();
            couponManager.onPremiumActivated();

        } else {
            advantageManager.resetStarters();
        }

    }

    // Looks for a valid purchase of the requested sku whenever either side changes.
    private void observePurchases() {
        h_2<com.a.a.j<h>> combined = h_2.a(skuRelay
                        .a(io.reactivex.a_2.LATEST)
                        .a(CharSequenceUtils::isNotEmpty),
                purchasesRelay
                        .a(io.reactivex.a_2.LATEST)
                        .f(this::filterPurchases),
                (sku, purchases) -> com.a.a.l.b(purchases)
                        .c()
                        .a(purchase -> isSameSku(sku, purchase))
                        .h()
        );
        disposables.a(combined
                .b(this::emitEmptySku)
                .c(this::forEachPurchased));
    }

    private static boolean isSameSku(String sku, h purchase) {
        return TextUtils.equals(purchase.b(), sku);
    }

    private ArrayList<h> filterPurchases(List<h> purchases) {
        return ListUtils.map(purchases, new ListUtils.ListMapper<h>() {
            @Override
            public h apply(h purchase) {
                return keepIfValid(purchase);
            }

            public h keepIfValid(h purchase) {
                return purchase.e() ? purchase : null;
            }
        });
    }

    private void emitEmptySku(com.a.a.j<h> purchase) {
        skuRelay.accept("");
    }

    private void forEachPurchased(com.a.a.j<h> item) {
        item.a(this::onPurchased);
    }

    private void onPurchased(h purchase) {
        Log.d(TAG, "SubscribeDialogFragment, onPurchased: " + purchase.b());
        if (CharSequenceUtils.isNotEmpty(purchase.b())) {
            onSubscriptionResult(purchase.b(), true);
            applySubscription(purchase.b(), true);
            verifyPurchase(purchase);
        }
    }

    private void verifyPurchase(h purchase) {
        String subscriptionSku = com.a.a.j.b(purchase)
                .a(h::b)
                .c("");
        billingManager.querySkuDetails(
                com.a.a.l.a(subscriptionSku).f(),
                true)
                .d(subsList -> handleVerifiedSubs(purchase, subsList));
    }

    private void handleVerifiedSubs(
            h purchase,
            List<com.android.billingclient.api.j> subsList
    ) {
        for (com.android.billingclient.api.j subscription : subsList) {
            SubscriptionBo.PurchaseDetails details = SubscriptionBo.PurchaseDetails
                    .fromBillingData(
                            subscription,
                            purchase
                    );
            purchaseResultSubject.a_(details);
        }
    }

    private static void ignoreSkuError(Throwable error) {
        // ignore
    }

    private static void ignoreCancelError(Throwable error) {
        // ignore
    }

}
