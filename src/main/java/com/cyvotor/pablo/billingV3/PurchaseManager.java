package com.cyvotor.pablo.billingV3;

import android.text.TextUtils;
import android.util.Log;

import com.a.a.j;
import com.a.a.l;
import com.android.billingclient.api.Purchase;
import com.cyvotor.pablo.api.coupon.Coupon;
import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.api.subscription.SubscriptionBo;
import com.cyvotor.pablo.api.subscription.verifier.VerifiedSubs;
import com.cyvotor.pablo.util.ListUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Keeps subscription and coupon state as Boolean streams and reconciles billing purchases against
 * locally stored verified subscriptions. Only one instance exists at a time, and it is created by
 * init.
 */
public class PurchaseManager {

  private static final String TAG = "d";

  static final String[] SUBS_WEEK_SKUS = { SkuConstants.Sku.SKU_SUBS_WEEK.getSku() };
  static final String[] SUBS_MONTH_SKUS = { SkuConstants.Sku.SKU_SUBS_MONTH.getSku() };
  static final String[] NO_SKUS = {};

  private com.e.b.c<List<Purchase>> toVerify;

  private SubscriptionBo subscriptionRepo;
  private CouponBO couponRepo;

  private static PurchaseManager instance;

  private io.reactivex.b.b_2 disposables;

  private List<Purchase> purchases;

  private com.e.b.b_2<Boolean> subsValid;
  private com.e.b.b_2<Boolean> subsActive;
  private com.e.b.b_2<Boolean> couponsActive;
  private com.e.b.b_2<Boolean> anyValid;

  public com.e.b.b_2<Boolean> getSubsValid() {
    return subsValid;
  }

  public com.e.b.b_2<Boolean> getSubsActive() {
    return subsActive;
  }

  public com.e.b.b_2<Boolean> getCouponsActive() {
    return couponsActive;
  }

  public com.e.b.b_2<Boolean> getAnyValid() {
    return anyValid;
  }

  private com.e.b.c<List<VerifiedSubs>> toDelete;

  private long lastUpdateTime = 0;

  private AtomicBoolean initialized;
  private AtomicBoolean ready;

  /**
   * Every stream subscription is added to disposables, so dispose() stops all of them together.
   */
  private PurchaseManager(
      com.e.b.b_2<List<Purchase>> purchaseManagerBehavior, SubscriptionBo subscriptionBo, CouponBO couponBO) {

    this.initialized = new AtomicBoolean(false);
    this.ready = new AtomicBoolean(false);
    toVerify = com.e.b.c.a();
    toDelete = com.e.b.c.a();
    purchases = new ArrayList<>();
    disposables = new io.reactivex.b.b_2();
    subsValid = com.e.b.b_2.a(false);
    subsActive = com.e.b.b_2.a(false);
    couponsActive = com.e.b.b_2.a(false);
    anyValid = com.e.b.b_2.a(false);

    this.subscriptionRepo = subscriptionBo;
    this.couponRepo = couponBO;

    disposables.a(subscriptionRepo.observeVerifiedSubs().c(subs -> onSubsUpdated(subs)));
    disposables.a(couponRepo.getCouponStream().c(coupons -> onCouponsUpdated(coupons)));
    // Besides producing anyValid, this combined stream also pushes subsActive and couponsActive,
    // so those fields get values from here as well as from onSubsUpdated and onCouponsUpdated.
    // anyValid is true when either side is valid.
    disposables.a(
        Flowable.a(
            subscriptionRepo.observeVerifiedSubs(),
            couponBO.getCouponStream(),
            new io.reactivex.c.c<List<VerifiedSubs>, List<Coupon>, Boolean>() {
              @Override
              public Boolean apply(List<VerifiedSubs> subs, List<Coupon> coupons) {
                boolean isSubValid =
                    l.b(subs).g() > 0;
                boolean isCouponValid =
                    l.b(coupons).g() > 0;
                subsActive.accept(isSubValid);
                couponsActive.accept(isCouponValid);
                return isSubValid || isCouponValid;
              }
            }).c(value -> publishAnyValid(value)));

    // With LATEST, only the newest pending purchase list is kept if reconcile falls behind, so
    // intermediate lists may be skipped.
    disposables.a(
        purchaseManagerBehavior
            .a(BackpressureStrategy.LATEST)
            .b(io.reactivex.i.a_2.b())
            .a(io.reactivex.i.a_2.b())
            .c(purchases -> reconcile(purchases)));
    // A newer list replaces one that has not been handled yet, so the same applies to the verify
    // and delete queues.
    disposables.a(
        toVerify
            .a(BackpressureStrategy.LATEST)
            .a(io.reactivex.i.a_2.b())
            .c(verifies -> recordPurchases(verifies)));
    disposables.a(
        toDelete
            .a(BackpressureStrategy.LATEST)
            .a(io.reactivex.i.a_2.b())
            .c(deletes -> storeVerifiedSubs(deletes)));
  }

  private void onSubsUpdated(List<VerifiedSubs> subs) {
    j.b(subs)
        .a(v -> logSubsExpiries(v));
    Log.d(TAG, "SubscriptionVerifier 1 , SubscriptionVerifier: isValid " + (l.b(subs).g() > 0));
    subsValid.accept(l.b(subs).g() > 0);
    subsActive.accept(l.b(subs).g() > 0);
  }

  private static void logSubsExpiries(List<VerifiedSubs> subs) {
    l.b(subs).b(sub -> logSubExpiry(sub));
  }

  private static void logSubExpiry(VerifiedSubs sub) {
    Log.d(TAG, "SubscriptionVerifier, SubscriptionVerifier: validSubs expiryTime " + new Date(sub.getExpiryTimeMillis()));
  }

  private void onCouponsUpdated(List<Coupon> coupons) {
    j.b(coupons)
        .a(c -> logCouponsExpiries(c));
    Log.d(TAG, "SubscriptionVerifier 2 , SubscriptionVerifier: isValid " + (l.b(coupons).g() > 0));
    couponsActive.accept(l.b(coupons).g() > 0);
  }

  private static void logCouponsExpiries(List<Coupon> coupons) {
    l.b(coupons)
        .b(coupon -> logCouponExpiry(coupon));
  }

  private static void logCouponExpiry(Coupon coupon) {
    Log.d(TAG, "SubscriptionVerifier, SubscriptionVerifier: validCoupons expiryTime " + new Date(coupon.getExpiryTimeMillis()));
  }

  private void publishAnyValid(Boolean isValid) {
    anyValid.accept(isValid);
  }

  /**
   * Splits the current purchases into ones to send for verification and stored subscriptions to
   * delete, then feeds each result to its own queue.
   */
  private void reconcile(final List<Purchase> purchases) {

    List<VerifiedSubs> localVal = subscriptionRepo.getVerifiedSubs().e().b();

    if (ListUtils.isNotEmpty(
        purchases)) {
      List<Purchase> toVerifies =
          j.b(findPurchasesToVerify(purchases, localVal))
              .c(Collections.emptyList());

      List<VerifiedSubs> toDeletes =
          j.b(findSubsToDelete(purchases, localVal))
              .c(Collections.emptyList());

      Log.d(TAG, "SubscriptionVerifier 5, SubscriptionVerifier: toVerifies " + toVerifies.size());
      Log.d(TAG, "SubscriptionVerifier 6, SubscriptionVerifier: toDeletes " + toDeletes.size());

      toVerify.accept(toVerifies);
      toDelete.accept(toDeletes);
    } else {
      // No purchases: drop the locally stored subscriptions that have expired
      j.b(l
              .b(localVal)
              .a(VerifiedSubs -> isExpired(VerifiedSubs))
              .f())
          .a(verifiedSubs -> toDelete.accept(verifiedSubs));
    }
  }

  /**
   * The comparison is strict, so a subscription whose expiry equals the current time is not yet
   * expired.
   */
  private static boolean isExpired(VerifiedSubs sub) {
    return sub.getExpiryTimeMillis() < System.currentTimeMillis();
  }

  private void recordPurchases(List<Purchase> toVerify) {
    l.b(toVerify)
        .b(purchase -> recordPurchase(purchase));
  }

  private void recordPurchase(Purchase purchase) {
    subscriptionRepo.verifyPurchase(
        purchase.b(), purchase.a(), purchase.d());
  }

  /**
   * Each entry goes to deleteVerifiedSubsAsync, so this removes subscriptions rather than storing
   * them.
   */
  private void storeVerifiedSubs(List<VerifiedSubs> toDeletes) {
    l.b(toDeletes)
        .b(verifiedSubs -> storeVerifiedSub(verifiedSubs));
  }

  private void storeVerifiedSub(VerifiedSubs verifiedSubs) {
    subscriptionRepo.deleteVerifiedSubsAsync(verifiedSubs);
  }

  /**
   * The candidates are purchases whose SKU has no stored subscription, plus purchases whose stored
   * subscription for the same SKU has expired and where neither side auto-renews.
   */
  private List<Purchase> findPurchasesToVerify(
      List<Purchase> purchases, List<VerifiedSubs> localVal) {
    List<Purchase> unknownPurchases =
        l.b(purchases)
            .a(
                purchase -> isNewPurchase(localVal, purchase))
            .f();

    List<Purchase> needsVerification =
        l.b(purchases)
            .a(purchase -> needsVerification(localVal, purchase))
            .f();

    return l.a(
        l.b(unknownPurchases),
        l
            .b(needsVerification))
        .e()
        .c()
        .f();
  }

  private static boolean isNewPurchase(List<VerifiedSubs> localVal, Purchase purchase) {
    return l.b(localVal)
            .a(verifiedSubs -> hasSameSku(purchase, verifiedSubs))
            .g()
        == 0;
  }

  private static boolean hasSameSku(Purchase purchase, VerifiedSubs verifiedSubs) {
    return TextUtils.equals(verifiedSubs.getSku(), purchase.b());
  }

  /**
   * Both purchase.e() and the stored subscription's isAutoRenewing must be false for a match.
   */
  private static boolean needsVerification(
      List<VerifiedSubs> localVal, Purchase purchase) {
    return l.b(localVal)
            .a(verifiedSubs -> isSkuExpired(purchase, verifiedSubs))
            .b(verifiedSubs -> isNotRenewing(purchase, verifiedSubs))
            .g()
        > 0;
  }

  private static boolean isSkuExpired(
      Purchase purchase, VerifiedSubs verifiedSubs) {
    return TextUtils.equals(verifiedSubs.getSku(), purchase.b()) &&
        verifiedSubs.getExpiryTimeMillis() < System.currentTimeMillis();
  }

  private static boolean isNotRenewing(
      Purchase purchase,
      VerifiedSubs verifiedSubs) {
    return !purchase.e() && !verifiedSubs.isAutoRenewing();
  }

  private List<VerifiedSubs> findSubsToDelete(
      List<Purchase> purchases, List<VerifiedSubs> localVal) {
    return l.b(localVal)
        .a(verifiedSubs -> isStaleSub(purchases, verifiedSubs))
        .c()
        .f();
  }

  private static boolean matchesSku(
      VerifiedSubs verifiedSubs, Purchase purchase) {
    return TextUtils.equals(purchase.b(), verifiedSubs.getSku());
  }

  /**
   * A stored subscription is deleted only when no purchase has its SKU, it does not auto-renew,
   * and its expiry has passed. A renewing subscription with no matching purchase is kept.
   */
  private static boolean isStaleSub(
      List<Purchase> purchases, VerifiedSubs verifiedSubs) {
    return l.b(purchases)
            .a(purchase -> matchesSku(verifiedSubs, purchase))
            .g()
        == 0
        && !verifiedSubs.isAutoRenewing()
        && verifiedSubs.getExpiryTimeMillis() < System.currentTimeMillis();
  }

  public void markInitialized() {
    this.initialized.set(true);
  }

  /**
   * Only purchaseManagerBehavior is null-checked, and that check happens before the lock. Any
   * previous instance is disposed so its streams stop before it is replaced.
   */
  public static void init(
      com.e.b.b_2<List<Purchase>>
          purchaseManagerBehavior,
      SubscriptionBo subscriptionBo,
      CouponBO couponBO) {
    if (purchaseManagerBehavior == null) {
      throw new NullPointerException("purchaseBehavior");
    }

    synchronized (PurchaseManager.class) {
      Log.d(TAG, "tttest init " + instance);

      if (instance != null) {
        instance.dispose();
        instance = null;
      }

      // The block above always leaves instance null, so a new manager is built on every call.
      if (instance == null) {
        instance =
            new PurchaseManager(purchaseManagerBehavior, subscriptionBo, couponBO);
      }
    }
  }

  /**
   * Reads instance without the lock and throws until init has run once.
   */
  public static PurchaseManager getInstance() {
    if (instance != null) {
      return instance;
    }

    throw new IllegalStateException("init before getInstance");
  }

  public void dispose() {
    disposables.dispose();
  }
}
