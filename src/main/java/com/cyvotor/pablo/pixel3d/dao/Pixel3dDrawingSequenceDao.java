/*
 * Room access for the drawing sequence steps of an item: the query returns them sorted by the
 * order column ascending and emits again on changes, while deleteByItemId and the two inserts
 * write the steps, with REPLACE overwriting rows whose key collides.
 */
package com.cyvotor.pablo.pixel3d.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.cyvotor.pablo.pixel3d.data.Pixel3dDrawingSequence;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public interface Pixel3dDrawingSequenceDao {
    /**
     * order is wrapped in backquotes because ORDER is an SQL keyword.
     */
    @Query("SELECT * FROM Pixel3dDrawingSequence WHERE itemId=:itemId ORDER BY `order` ASC")
    Flowable<List<Pixel3dDrawingSequence>> findByItemId(String itemId);

    @Query("DELETE FROM Pixel3dDrawingSequence WHERE itemId=:itemId")
    int deleteByItemId(String itemId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertAll(List<Pixel3dDrawingSequence> sequences);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(Pixel3dDrawingSequence sequence);
}
