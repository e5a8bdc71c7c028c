/*
 * Gson target for the "couponList" array; the field has no accessors.
 */
package com.cyvotor.pablo.api.coupon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CouponListResponse {
  @SerializedName(value = "couponList")
  List<Coupon> couponList;
}
