/*
 * Room access to the publishinfo table, keyed by serverItemId: PublishRepository writes rows after
 * an upload or a gallery sync and reads them back by local id, by server id, or as one list with
 * the most recently modified first.
 */
package com.cyvotor.pablo.api.publish;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

@Dao
public interface PublishDao {
    /**
     * REPLACE overwrites any row with the same serverItemId, and the returned long is the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(PublishInfo publishInfo);

    @Query("SELECT * FROM publishinfo ORDER BY modifiedAt DESC")
    Flowable<List<PublishInfo>> getAllInfos();

    /**
     * As a Single, Room signals an error instead of success when no row matches, which
     * PublishRepository turns into a placeholder.
     */
    @Query("SELECT * FROM publishinfo WHERE localItemId LIKE :id")
    Single<PublishInfo> findByLocalItemId(String id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<PublishInfo> publishInfos);

    @Query("SELECT * FROM publishinfo WHERE serverItemId LIKE :id")
    Single<PublishInfo> findByServerItemId(String id);

    @Query("DELETE FROM publishinfo WHERE serverItemId LIKE :id")
    int deleteByServerItemId(String id);
}
