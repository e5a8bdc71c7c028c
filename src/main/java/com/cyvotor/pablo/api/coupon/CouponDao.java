/*
 * Room queries for coupons and their histories. Both inserts replace a row that has the same id,
 * and the read methods return Flowables that emit again whenever their tables change.
 */
package com.cyvotor.pablo.api.coupon;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public interface CouponDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insertCoupon(Coupon coupon);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insertCouponHistory(CouponHistory history);

    @Delete
    void deleteCoupon(Coupon coupon);

    @Query("SELECT * FROM Coupon")
    Flowable<List<Coupon>> observeAllCoupons();

    @Query("SELECT * FROM CouponHistory")
    Flowable<List<CouponHistory>> observeCouponHistories();

    /**
     * strftime('%s') gives the current UTC time in seconds; times 1000 makes it comparable with
     * the stored epoch milliseconds.
     */
    @Query("SELECT * FROM Coupon WHERE expiryTimeMillis > strftime('%s', CURRENT_TIMESTAMP) * 1000")
    Flowable<List<Coupon>> observeValidCoupons();

    @Query("DELETE FROM Coupon")
    void deleteAllCoupons();
}
