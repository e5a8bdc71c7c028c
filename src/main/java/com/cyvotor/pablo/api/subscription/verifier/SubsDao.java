/*
 * Room access contract for the VerifiedSubs table, implemented by SubsDaoImpl.
 */
package com.cyvotor.pablo.api.subscription.verifier;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public interface SubsDao {

    /**
     * REPLACE means inserting an existing sku overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(VerifiedSubs verifiedSubs);

    @Query("SELECT * FROM VerifiedSubs")
    Flowable<List<VerifiedSubs>> getAll();

    /**
     * Keeps rows whose millisecond expiry is after the current time, which SQLite computes when
     * the query runs.
     */
    @Query("SELECT * FROM VerifiedSubs WHERE expiryTimeMillis > strftime('%s', CURRENT_TIMESTAMP) * 1000")
    Flowable<List<VerifiedSubs>> getActiveSubs();

    @Delete
    void delete(VerifiedSubs verifiedSubs);

}
