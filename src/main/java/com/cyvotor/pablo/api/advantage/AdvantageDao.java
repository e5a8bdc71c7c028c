/*
 * Room contract for Advantage: a stream of the table's first row, and an insert that replaces any
 * row with the same primary key.
 */
package com.cyvotor.pablo.api.advantage;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import io.reactivex.Flowable;

@Dao
public interface AdvantageDao {
    @Query("SELECT * FROM advantage")
    Flowable<Advantage> observeAdvantage();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAdvantage(Advantage advantage);
}
