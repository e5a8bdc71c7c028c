/*
 * Holds the coupon banner's collaborators and state. couponApi, advantageApi and analytics are
 * assigned after construction, state carries dismiss events to the fragment, and disposables
 * collects Rx subscriptions that onCleared disposes. The other methods are thin pass-throughs to
 * couponApi, advantageApi or analytics.
 */
package com.cyvotor.pablo.presentation.coupon;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;

import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.common.SingleLiveEvent;
import com.cyvotor.pablo.common.Unit;

import io.reactivex.disposables.CompositeDisposable;

public class CouponViewModel extends AndroidViewModel {

    /**
     * These three fields are public and set by CouponViewModelInjector after the constructor, so
     * they are null inside it.
     */
    public CouponBO couponApi;
    public AdvantageManager advantageApi;
    public EventLogger analytics;

    private SingleLiveEvent<Unit> state = new SingleLiveEvent<>();

    public CouponViewModel(Application application) {
        super(application);
    }
    /**
     * After onCleared has disposed it, CompositeDisposable disposes anything added later right
     * away.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public SingleLiveEvent<Unit> getState() {
        return state;
    }

    public void onCouponUsed() {
    }
    public void onCouponClosed() {
    }

    public void reloadCoupon() {
        couponApi.applyCoupon()                ;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.dispose();
    }

    /**
     * couponType must be non-null, since equals is called on it. A result of 1 logs the Month
     * event and any other result logs the Year event. Example: ("2", 0) logs the two tutorial
     * events and then the tutorial Year event, while ("3", 1) takes the last branch and logs the
     * review Month event.
     */
    public void trackCouponResult(String couponType, int result) {

        if(couponType.equals("1")) {
            if(result != 1) {
                analytics.useAfterCouponSubscriptionYear();
            } else {
                analytics.useAfterCouponSubscriptionMonth();
            }
        } else if(couponType.equals("2")) {
            analytics.useTutorialCoupon();
            analytics.showTutorialCoupon();
            if(result != 1) {
                analytics.useAfterTutorialCouponSubscriptionYear();
            } else {
                analytics.useAfterTutorialCouponSubscriptionMonth();
            }
        } else {
            if(result != 1) {
                analytics.useAfterReviewCouponSubscriptionYear();
            } else {
                analytics.useAfterReviewCouponSubscriptionMonth();
            }
        }

    }

    public void refreshAdvantages(){
        advantageApi.resetCharges();
    }

}
