/*
 * Room entity for a mission's progress, keyed by missionIndex, holding the reached level, a
 * notification count and a list of reminder integers.
 */
package com.cyvotor.pablo.api.mission;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.arch.persistence.room.TypeConverters;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.cyvotor.pablo.api.DataConverters;

import java.util.List;

import lombok.Data;

@Entity
@Keep
@Data
public class MissionResult {
    @PrimaryKey
    @Expose
    private int missionIndex;

    @Expose
    private int level;

    private int numOfNotification;

    /**
     * Room cannot store a List column directly, so DataConverters maps it to a storable value.
     */
    @TypeConverters(DataConverters.class)
    private List<Integer> completeReminderList;
}
