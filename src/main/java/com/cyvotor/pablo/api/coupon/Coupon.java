/*
 * Room entity and Gson model for one coupon, keyed by an id that CouponBO builds from issuedAt;
 * Lombok generates the accessors and the no-argument constructor.
 */
package com.cyvotor.pablo.api.coupon;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Data
@NoArgsConstructor
@Keep
public class Coupon {
    @PrimaryKey
    @NonNull
    private String id;

    @SerializedName("type")
    private int type;

    @SerializedName("expirationHour")
    private int expirationHour;

    @SerializedName("issuedAt")
    private long issuedAt;

    /**
     * Set locally as issuedAt plus expirationHour hours before a coupon is validated or stored.
     */
    private long expiryTimeMillis;

    @SerializedName("valid")
    private boolean valid;
}
