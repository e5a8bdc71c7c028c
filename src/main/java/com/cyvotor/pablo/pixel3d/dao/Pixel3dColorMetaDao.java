/*
 * Room access for per-item color metadata: a query that streams every row with a given itemId and
 * emits again when the table changes, and an insert that overwrites any conflicting row.
 */
package com.cyvotor.pablo.pixel3d.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.cyvotor.pablo.pixel3d.data.Pixel3dColorMeta;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public interface Pixel3dColorMetaDao {
    @Query("SELECT * FROM pixel3dColorMeta WHERE itemId=:itemId")
    Flowable<List<Pixel3dColorMeta>> findByItemId(String itemId);

    /**
     * Returns the SQLite row id of the row written.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(Pixel3dColorMeta colorMeta);
}
