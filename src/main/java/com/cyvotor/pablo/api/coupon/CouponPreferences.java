/*
 * Exposes two reactive preferences stored in the private SharedPreferences file named coupon. Each
 * getter returns a Preference view with its default: 1 for the hour key and true for the
 * review-offer key, used when nothing is stored.
 */
package com.cyvotor.pablo.api.coupon;

import android.content.Context;
import android.content.SharedPreferences;

public class CouponPreferences {
    private com.f2prateek.rx.preferences2.RxSharedPreferences prefs;

    public CouponPreferences(Context context) {
        SharedPreferences pixelPrefs =
                context.getSharedPreferences("coupon", Context.MODE_PRIVATE);
        prefs = com.f2prateek.rx.preferences2.RxSharedPreferences.create(pixelPrefs);
    }

    public com.f2prateek.rx.preferences2.Preference<Integer> getCouponHourPref() {
        return prefs.getInteger("key_coupon_hour", 1);
    }

    public com.f2prateek.rx.preferences2.Preference<Boolean> getOfferReviewCouponPref() {
        return prefs.getBoolean("key_offer_review_coupon", true);
    }
}
