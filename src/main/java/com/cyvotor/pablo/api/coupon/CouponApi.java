package com.cyvotor.pablo.api.coupon;

import com.cyvotor.pablo.presentation.setting.CouponNumberInput;

import java.util.Map;

import retrofit2.b.o;

public interface CouponApi {

    @o(a = "/api/coupon/list")
    io.reactivex.l<CouponResponse> listCoupons(@retrofit2.b.j Map<String, String> headers);

    /**
     * CouponBO calls both with headers from RequestHeaders and, for issuing, always an empty
     * coupon number.
     */
    @o(a = "/api/coupon/issue")
    io.reactivex.l<CouponIssueResponse> issueCoupon(@retrofit2.b.j Map<String, String> headers, @retrofit2.b.a_2 CouponNumberInput input);
}
