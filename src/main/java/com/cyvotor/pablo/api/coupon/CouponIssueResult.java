/*
 * Gson-mapped wrapper around the single coupon in a response's "coupon" field.
 */
package com.cyvotor.pablo.api.coupon;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class CouponIssueResult {
  @SerializedName(value = "coupon")
  Coupon coupon;
}
