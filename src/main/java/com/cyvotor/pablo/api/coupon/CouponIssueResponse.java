/*
 * Gson-mapped reply to a coupon issue request, carrying a status code, a message and a nested
 * result with the coupon; only code has a setter.
 */
package com.cyvotor.pablo.api.coupon;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class CouponIssueResponse {
  @Setter
  @SerializedName(value = "code")
  private int code;
  @SerializedName(value = "message")
  private String message;
  @SerializedName(value = "result")
  private CouponIssueResult result;
}
