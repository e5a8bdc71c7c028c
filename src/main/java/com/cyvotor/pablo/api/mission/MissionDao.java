/*
 * Room DAO for three tables: missions, per-mission results and a cumulative achievement record.
 * Each insert replaces a row whose key already exists, and each read returns a Flowable that emits
 * again after its table changes.
 */
package com.cyvotor.pablo.api.mission;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public interface MissionDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMissions(List<Mission> missions);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertResult(MissionResult result);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAchievement(CumulativeAchievementData userAchievement);

    @Query("DELETE FROM mission")
    void deleteAllMissions();

    @Query("SELECT * FROM mission ORDER BY sortOrder ASC")
    Flowable<List<Mission>> getAllMissions();

    @Query("SELECT * FROM missionresult")
    Flowable<List<MissionResult>> getAllResults();

    /**
     * Only the first row is mapped, so at most one achievement record is emitted per change.
     */
    @Query("SELECT * FROM CumulativeAchievementData")
    Flowable<CumulativeAchievementData> getAchievement();
}
