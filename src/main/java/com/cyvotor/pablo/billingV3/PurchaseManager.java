/*
 * Keeps a process-wide view of whether the user holds a verified subscription or an active coupon,
 * and keeps stored subscriptions in step with the purchases the billing client reports. Each
 * purchase list pushed into the behavior relay given to init is reconciled on an io thread against
 * the stored verified subscriptions. Unknown purchases, and expired ones still renewing, go
 * through toVerify to the subscription repository for verification; stale stored ones go through
 * toDelete to be deleted. The repository and coupon streams drive four Boolean relays that callers
 * observe. init must run before getInstance, and each later init disposes the previous instance's
 * subscriptions.
 */
package com.cyvotor.pablo.billingV3;

import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.cyvotor.pablo.api.coupon.Coupon;
import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.api.subscription.SubscriptionBO;
import com.cyvotor.pablo.api.subscription.verifier.VerifiedSubs;
import com.cyvotor.pablo.util.ListUtils;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PurchaseManager {

  private static final String TAG = "PurchaseManager";

  static final String[] SUBS_WEEK_SKUS = { SkuCatalog.SubscriptionSku.SKU_SUBS_WEEK.getSku() };
  static final String[] SUBS_MONTH_SKUS = { SkuCatalog.SubscriptionSku.SKU_SUBS_MONTH.getSku() };
  static final String[] NO_SKUS = {};

  /**
   * Carries the purchases chosen by reconcile to recordPurchases on an io thread; with LATEST
   * backpressure, a list still waiting can be replaced by a newer one.
   */
  private PublishRelay<List<Purchase>> toVerify;

  private SubscriptionBO subscriptionRepo;
  private CouponBO couponRepo;

  private static PurchaseManager instance;

  private CompositeDisposable disposables;

  private List<Purchase> purchases;

  /**
   * All four start false. subsValid is true when the latest verified-subscription list is
   * non-empty, couponsActive likewise for coupons, and anyValid is the OR of the two lists.
   */
  private BehaviorRelay<Boolean> subsValid;
  private BehaviorRelay<Boolean> subsActive;
  private BehaviorRelay<Boolean> couponsActive;
  private BehaviorRelay<Boolean> anyValid;

  public BehaviorRelay<Boolean> getSubsValid() {
    return subsValid;
  }

  public BehaviorRelay<Boolean> getSubsActive() {
    return subsActive;
  }

  public BehaviorRelay<Boolean> getCouponsActive() {
    return couponsActive;
  }

  public BehaviorRelay<Boolean> getAnyValid() {
    return anyValid;
  }

  /**
   * Carries stored subscriptions that reconcile picked for removal to storeVerifiedSubs, which
   * deletes each one.
   */
  private PublishRelay<List<VerifiedSubs>> toDelete;

  private long lastUpdateTime = 0;

  private AtomicBoolean initialized;
  private AtomicBoolean ready;

  private PurchaseManager(
      BehaviorRelay<List<Purchase>> purchaseManagerBehavior, SubscriptionBO subscriptionBo, CouponBO couponBO) {

    this.initialized = new AtomicBoolean(false);
    this.ready = new AtomicBoolean(false);
    toVerify = PublishRelay.create();
    toDelete = PublishRelay.create();
    purchases = new ArrayList<>();
    disposables = new CompositeDisposable();
    subsValid = BehaviorRelay.createDefault(false);
    subsActive = BehaviorRelay.createDefault(false);
    couponsActive = BehaviorRelay.createDefault(false);
    anyValid = BehaviorRelay.createDefault(false);

    this.subscriptionRepo = subscriptionBo;
    this.couponRepo = couponBO;

    // Each repository stream is subscribed here and again inside combineLatest, so subsActive and
    // couponsActive are written from both paths using the same non-empty test.
    disposables.add(subscriptionRepo.observeVerifiedSubs().subscribe(subs -> onSubsUpdated(subs)));
    disposables.add(couponRepo.getCouponStream().subscribe(coupons -> onCouponsUpdated(coupons)));
    // combineLatest emits only after both repository streams have produced at least once; until
    // then anyValid keeps its default of false.
    disposables.add(
        Flowable.combineLatest(
            subscriptionRepo.observeVerifiedSubs(),
            couponBO.getCouponStream(),
            new BiFunction<List<VerifiedSubs>, List<Coupon>, Boolean>() {
              @Override
              public Boolean apply(List<VerifiedSubs> subs, List<Coupon> coupons) {
                // Only emptiness counts here; an entry whose expiry time has passed still makes
                // the list valid.
                boolean isSubValid =
                    Stream.of(subs).count() > 0;
                boolean isCouponValid =
                    Stream.of(coupons).count() > 0;
                subsActive.accept(isSubValid);
                couponsActive.accept(isCouponValid);
                return isSubValid || isCouponValid;
              }
            }).subscribe(value -> publishAnyValid(value)));

    // Reconciliation runs on an io thread because reconcile blocks on the repository; LATEST keeps
    // only the newest pending purchase list when reconciliation falls behind.
    disposables.add(
        purchaseManagerBehavior
            .toFlowable(BackpressureStrategy.LATEST)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(purchases -> reconcile(purchases)));
    disposables.add(
        toVerify
            .toFlowable(BackpressureStrategy.LATEST)
            .observeOn(Schedulers.io())
            .subscribe(verifies -> recordPurchases(verifies)));
    disposables.add(
        toDelete
            .toFlowable(BackpressureStrategy.LATEST)
            .observeOn(Schedulers.io())
            .subscribe(deletes -> storeVerifiedSubs(deletes)));
  }

  /**
   * Publishes whether any verified subscription exists; the expiry times are only logged and do
   * not affect the value.
   */
  private void onSubsUpdated(List<VerifiedSubs> subs) {
    Optional.ofNullable(subs)
        .ifPresent(v -> logSubsExpiries(v));
    Log.d(TAG, "SubscriptionVerifier 1 , SubscriptionVerifier: isValid " + (Stream.of(subs).count() > 0));
    subsValid.accept(Stream.of(subs).count() > 0);
    subsActive.accept(Stream.of(subs).count() > 0);
  }

  private static void logSubsExpiries(List<VerifiedSubs> subs) {
    Stream.of(subs).forEach(sub -> logSubExpiry(sub));
  }

  private static void logSubExpiry(VerifiedSubs sub) {
    Log.d(TAG, "SubscriptionVerifier, SubscriptionVerifier: validSubs expiryTime " + new Date(sub.getExpiryTimeMillis()));
  }

  private void onCouponsUpdated(List<Coupon> coupons) {
    Optional.ofNullable(coupons)
        .ifPresent(c -> logCouponsExpiries(c));
    Log.d(TAG, "SubscriptionVerifier 2 , SubscriptionVerifier: isValid " + (Stream.of(coupons).count() > 0));
    couponsActive.accept(Stream.of(coupons).count() > 0);
  }

  private static void logCouponsExpiries(List<Coupon> coupons) {
    Stream.of(coupons)
        .forEach(coupon -> logCouponExpiry(coupon));
  }

  private static void logCouponExpiry(Coupon coupon) {
    Log.d(TAG, "SubscriptionVerifier, SubscriptionVerifier: validCoupons expiryTime " + new Date(coupon.getExpiryTimeMillis()));
  }

  private void publishAnyValid(Boolean isValid) {
    anyValid.accept(isValid);
  }

  /**
   * Example: purchases for skuA and skuB, with stored subs skuA (expired, auto-renewing) and skuC
   * (expired, not renewing). skuB has no stored sub and skuA needs re-verification, so both go to
   * toVerify; skuC has no purchase, is not renewing and has expired, so it goes to toDelete.
   */
  private void reconcile(final List<Purchase> purchases) {

    // Blocks the io thread until the repository emits; the rest of the method works on this one
    // snapshot.
    List<VerifiedSubs> localVal = subscriptionRepo.getVerifiedSubs().firstElement().blockingGet();

    // An empty or null purchase list takes the else branch. Unlike findSubsToDelete, that branch
    // ignores auto-renewal, so an expired subscription that still renews is deleted too.
    if (ListUtils.isNotEmpty(
        purchases)) {
      List<Purchase> toVerifies =
          Optional.ofNullable(findPurchasesToVerify(purchases, localVal))
              .orElse(Collections.emptyList());

      List<VerifiedSubs> toDeletes =
          Optional.ofNullable(findSubsToDelete(purchases, localVal))
              .orElse(Collections.emptyList());

      Log.d(TAG, "SubscriptionVerifier 5, SubscriptionVerifier: toVerifies " + toVerifies.size());
      Log.d(TAG, "SubscriptionVerifier 6, SubscriptionVerifier: toDeletes " + toDeletes.size());

      toVerify.accept(toVerifies);
      toDelete.accept(toDeletes);
    } else {
      // No purchases: drop the locally stored subscriptions that have expired
      Optional.ofNullable(Stream
              .of(localVal)
              .filter(VerifiedSubs -> isExpired(VerifiedSubs))
              .toList())
          .ifPresent(verifiedSubs -> toDelete.accept(verifiedSubs));
    }
  }

  /**
   * Expiry is strict: a subscription whose expiry equals the current millisecond is not yet
   * expired.
   */
  private static boolean isExpired(VerifiedSubs sub) {
    return sub.getExpiryTimeMillis() < System.currentTimeMillis();
  }

  /**
   * Sends each purchase's SKU, package name and token to the repository, one call per purchase.
   */
  private void recordPurchases(List<Purchase> toVerify) {
    Stream.of(toVerify)
        .forEach(purchase -> recordPurchase(purchase));
  }

  private void recordPurchase(Purchase purchase) {
    subscriptionRepo.verifyPurchase(
        purchase.getSku(), purchase.getPackageName(), purchase.getPurchaseToken());
  }

  /**
   * Asks the repository to delete each subscription in the list asynchronously.
   */
  private void storeVerifiedSubs(List<VerifiedSubs> toDeletes) {
    Stream.of(toDeletes)
        .forEach(verifiedSubs -> storeVerifiedSub(verifiedSubs));
  }

  private void storeVerifiedSub(VerifiedSubs verifiedSubs) {
    subscriptionRepo.deleteVerifiedSubsAsync(verifiedSubs);
  }

  /**
   * The candidates are purchases whose SKU has no stored subscription, plus purchases whose stored
   * subscription for the same SKU has expired while the purchase or the stored subscription still
   * auto-renews.
   */
  private List<Purchase> findPurchasesToVerify(
      List<Purchase> purchases, List<VerifiedSubs> localVal) {
    List<Purchase> unknownPurchases =
        Stream.of(purchases)
            .filter(
                purchase -> isNewPurchase(localVal, purchase))
            .toList();

    List<Purchase> needsVerification =
        Stream.of(purchases)
            .filter(purchase -> needsVerification(localVal, purchase))
            .toList();

    // The two lists cannot share a purchase: one needs no stored subscription with that SKU and
    // the other needs one. distinct then drops repeated purchases, withoutNulls drops null
    // entries, and unknown purchases come first.
    return Stream.concat(
        Stream.of(unknownPurchases),
        Stream
            .of(needsVerification))
        .distinct()
        .withoutNulls()
        .toList();
  }

  /**
   * With an empty stored list, every purchase counts as new; TextUtils.equals also treats two null
   * SKUs as equal.
   */
  private static boolean isNewPurchase(List<VerifiedSubs> localVal, Purchase purchase) {
    return Stream.of(localVal)
            .filter(verifiedSubs -> hasSameSku(purchase, verifiedSubs))
            .count()
        == 0;
  }

  private static boolean hasSameSku(Purchase purchase, VerifiedSubs verifiedSubs) {
    return TextUtils.equals(verifiedSubs.getSku(), purchase.getSku());
  }

  /**
   * A stored subscription matches when it has expired and the purchase or the stored subscription
   * is still auto-renewing.
   */
  private static boolean needsVerification(
      List<VerifiedSubs> localVal, Purchase purchase) {
    // filterNot discards only stored subs where neither side renews. So an expired stored sub that
    // renews, paired with a non-renewing purchase, still triggers verification.
    return Stream.of(localVal)
            .filter(verifiedSubs -> isSkuExpired(purchase, verifiedSubs))
            .filterNot(verifiedSubs -> isNotRenewing(purchase, verifiedSubs))
            .count()
        > 0;
  }

  private static boolean isSkuExpired(
      Purchase purchase, VerifiedSubs verifiedSubs) {
    return TextUtils.equals(verifiedSubs.getSku(), purchase.getSku()) &&
        verifiedSubs.getExpiryTimeMillis() < System.currentTimeMillis();
  }

  private static boolean isNotRenewing(
      Purchase purchase,
      VerifiedSubs verifiedSubs) {
    return !purchase.isAutoRenewing() && !verifiedSubs.isAutoRenewing();
  }

  /**
   * A stored subscription is removed only when all three hold: no current purchase shares its SKU,
   * it is not auto-renewing, and it has expired.
   */
  private List<VerifiedSubs> findSubsToDelete(
      List<Purchase> purchases, List<VerifiedSubs> localVal) {
    return Stream.of(localVal)
        .filter(verifiedSubs -> isStaleSub(purchases, verifiedSubs))
        .withoutNulls()
        .toList();
  }

  private static boolean matchesSku(
      VerifiedSubs verifiedSubs, Purchase purchase) {
    return TextUtils.equals(purchase.getSku(), verifiedSubs.getSku());
  }

  private static boolean isStaleSub(
      List<Purchase> purchases, VerifiedSubs verifiedSubs) {
    return Stream.of(purchases)
            .filter(purchase -> matchesSku(verifiedSubs, purchase))
            .count()
        == 0
        && !verifiedSubs.isAutoRenewing()
        && verifiedSubs.getExpiryTimeMillis() < System.currentTimeMillis();
  }

  public void markInitialized() {
    this.initialized.set(true);
  }

  /**
   * The old instance's subscriptions are disposed before the new instance is built under the class
   * lock, so only the latest relay drives reconciliation. A null relay fails at once with
   * NullPointerException; a null repository fails in the constructor when its stream is read.
   */
  public static void init(
      BehaviorRelay<List<Purchase>>
          purchaseManagerBehavior,
      SubscriptionBO subscriptionBo,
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

      if (instance == null) {
        instance =
            new PurchaseManager(purchaseManagerBehavior, subscriptionBo, couponBO);
      }
    }
  }

  /**
   * Reads the field without the class lock and throws IllegalStateException until init has run.
   */
  public static PurchaseManager getInstance() {
    if (instance != null) {
      return instance;
    }

    throw new IllegalStateException("init before getInstance");
  }

  /**
   * Stops the six subscriptions made in the constructor; the relays keep their last values and the
   * static instance field is left set.
   */
  public void dispose() {
    disposables.dispose();
  }
}
