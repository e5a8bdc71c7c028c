/*
 * Room access for per-item drawing progress rows: a change-tracking query by itemId, a delete that
 * returns how many rows it removed, and an insert that overwrites a conflicting row and returns
 * its row id.
 */
package com.cyvotor.pablo.pixel3d.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.cyvotor.pablo.pixel3d.data.Pixel3dDrawingItem;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public interface Pixel3dDrawingItemDao {
    @Query("SELECT * FROM Pixel3dDrawingItem WHERE itemId=:itemId")
    Flowable<List<Pixel3dDrawingItem>> findByItemId(String itemId);

    @Query("DELETE FROM Pixel3dDrawingItem WHERE itemId=:itemId")
    int deleteByItemId(String itemId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(Pixel3dDrawingItem pixel3dDrawingItem);
}
