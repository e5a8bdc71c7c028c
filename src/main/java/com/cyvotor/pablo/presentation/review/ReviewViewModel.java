/*
 * Holds the coupon, advantage and analytics services for the review dialog. closeCoupon marks the
 * coupon as seen and logs that it was shown. refresh applies the coupon, logs its use, and then
 * grants starters on the main thread.
 */
package com.cyvotor.pablo.presentation.review;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;

import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.common.Unit;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * 리뷰 쿠폰 다이얼로그 VM
 */
public class ReviewViewModel extends AndroidViewModel {
  CouponBO couponApi;
  AdvantageManager advantageApi;
  EventLogger analyticsTracker;

  public CompositeDisposable disposables = new CompositeDisposable();

  public ReviewViewModel(Application application) {
    super(application);
  }

  public void initialize() {
  }

  @Override protected void onCleared() {
    super.onCleared();
    if(disposables != null) disposables.dispose();
  }

  public void closeCoupon() {
    couponApi.markSeenType(3);
    analyticsTracker.showReviewCoupon();
  }

  public void refresh() {
    couponApi.apply72HourCoupon();
    analyticsTracker.useReviewCoupon();
    // With no subscribeOn, fetchResult runs on the calling thread at subscribe time. observeOn
    // then posts the Unit to the main thread, where onResultLoaded calls grantAllStarters.
    Maybe.fromCallable(ReviewViewModel::fetchResult).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onResultLoaded);
  }

  private static Unit fetchResult() {
    return Unit.INSTANCE;
  }

  private void onResultLoaded(Unit unit) {
    advantageApi.grantAllStarters();
  }
}
