/*
 * Retrofit endpoints for listing coupons and requesting a new one; both are POST requests that
 * send caller-built headers and return an RxJava Maybe.
 */
package com.cyvotor.pablo.api.coupon;

import com.cyvotor.pablo.presentation.setting.CouponNumberInput;

import java.util.Map;

import retrofit2.http.POST;

public interface CouponApi {

    @POST("/api/coupon/list")
    io.reactivex.Maybe<CouponResponse> listCoupons(@retrofit2.http.HeaderMap Map<String, String> headers);

    @POST("/api/coupon/issue")
    io.reactivex.Maybe<CouponIssueResponse> issueCoupon(@retrofit2.http.HeaderMap Map<String, String> headers, @retrofit2.http.Body CouponNumberInput input);
}
