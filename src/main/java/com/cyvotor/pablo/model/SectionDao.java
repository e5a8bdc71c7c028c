/*
 * Room access to SectionAsDBEntity rows: a bulk insert that replaces on conflict, a delete by
 * viewType, and a Flowable of every row that emits again when the table changes.
 */
package com.cyvotor.pablo.model;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public interface SectionDao {

    /**
     * A row that conflicts with a stored one overwrites it instead of failing the whole batch.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSections(List<SectionAsDBEntity> sectionList);


    @Query("DELETE FROM SectionAsDBEntity WHERE viewType = :viewType")
    void deleteByViewType(int viewType);


    @Query("SELECT * FROM SectionAsDBEntity")
    Flowable<List<SectionAsDBEntity>> getAllSections();

}
