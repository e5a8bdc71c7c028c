/*
 * Room access to the backupitem table. The batch insert replaces rows whose key already exists and
 * returns the row ids; the query re-emits the whole table on each change.
 */
package com.cyvotor.pablo.api.backup;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.cyvotor.pablo.model.BackupItem;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public interface BackupDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertAll(List<BackupItem> items);

    @Query("SELECT * FROM backupitem")
    Flowable<List<BackupItem>> getAll();
}
