/*
 * Gson model of a coupon reply: a numeric code and a CouponListResponse result, with Lombok
 * getters, equality and toString.
 */
package com.cyvotor.pablo.api.coupon;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class CouponResponse {
    @SerializedName("code") private int code;
    @SerializedName("result") private CouponListResponse result;
}
