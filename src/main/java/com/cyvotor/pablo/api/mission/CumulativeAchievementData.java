/*
 * Room entity keyed by dataId that holds a record of running achievement counters, the last
 * attendance time and a string of completed items.
 */
package com.cyvotor.pablo.api.mission;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

import lombok.Data;
import lombok.NoArgsConstructor;
import android.support.annotation.NonNull;

@Entity
@Keep
@Data
@NoArgsConstructor
public class CumulativeAchievementData {
    @PrimaryKey
    @NonNull
    String dataId;

    @Expose
    int cumulativeAttendance;

    @Expose
    int cumulativeElapsedTime;

    @Expose
    int cumulativeMissCount;

    @Expose
    int cumulativeImportCompletion;

    @Expose
    int cumulativePixelCount;

    @Expose
    int cumulativeShareCount;

    @Expose
    long lastAttendanceDate;

    int cumulativeCompletion;

    int seenAdCount;

    String completedItems;
}
