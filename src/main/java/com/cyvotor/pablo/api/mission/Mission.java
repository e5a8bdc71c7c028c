/*
 * Room entity for a mission, keyed by missionIndex, whose level list is stored through
 * DataConverters; missions sort by descending sortOrder.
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
public class Mission implements Comparable<Mission> {
    @Expose
    @PrimaryKey
    private int missionIndex;

    private String missionId;

    @Expose
    private String title;

    @Expose
    private String imageFilePath;

    @Expose
    private int sortOrder;

    @Expose
    private int version;

    @Expose
    @TypeConverters(DataConverters.class)
    private List<MissionLevelData> levelList;

    @Override
    public int compareTo(Mission o) {
        // Subtracting this from the other reverses the order: with this at 1 and o at 3 the result
        // is 2, so this sorts after o.
        return o.sortOrder - this.sortOrder;
    }
}
