/*
 * Room row of per-type coupon flags keyed by id; CouponBO writes only 0 or 1 to deleted, seen and
 * pending, and sets query only for the default type 1 row.
 */
package com.cyvotor.pablo.api.coupon;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Data
@NoArgsConstructor
@Keep
public class CouponHistory {
    @NonNull
    @PrimaryKey
    private String id;

    private int type;
    private int deleted;

    private int seen;    //seen coupon
    private int pending; //coupon fail
    private String query;
}
