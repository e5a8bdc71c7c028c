package com.cyvotor.pablo.api.coupon;

import android.content.Context;
import android.content.SharedPreferences;

public class CouponPreferences {
    private com.c.a.a.h prefs;

    public CouponPreferences(Context context) {
        // Both keys live in the app-private "coupon" preferences file, so renaming it leaves
        // earlier values behind.
        SharedPreferences pixelPrefs =
                context.getSharedPreferences("coupon", Context.MODE_PRIVATE);
        prefs = com.c.a.a.h.a(pixelPrefs);
    }

    public com.c.a.a.f<Integer> getCouponHourPref() {
        return prefs.a("key_coupon_hour", 1);
    }

    public com.c.a.a.f<Boolean> getOfferReviewCouponPref() {
        return prefs.a("key_offer_review_coupon", true);
    }
}
