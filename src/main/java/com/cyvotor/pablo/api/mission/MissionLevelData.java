/*
 * Describes one mission level, and instances sort by ascending level.
 */
package com.cyvotor.pablo.api.mission;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

import lombok.Data;

@Keep
@Data
public class MissionLevelData implements Comparable<MissionLevelData> {
    @Expose
    private int level;

    @Expose
    private String condition;

    @Expose
    private String description;

    @Expose
    private String completionDescription;

    @Override
    public int compareTo(MissionLevelData o) {
        // The difference is negative when this level is lower. For example, level 2 against level
        // 5 gives -3.
        return this.level - o.level;
    }
}
