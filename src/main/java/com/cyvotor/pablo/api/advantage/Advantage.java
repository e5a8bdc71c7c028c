/*
 * Room entity for one record that holds per-tool items keyed by tool id and two seen counters. The
 * tool map is stored as a single text column through DataConverters.
 */
package com.cyvotor.pablo.api.advantage;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.arch.persistence.room.TypeConverters;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.cyvotor.pablo.api.DataConverters;

import java.util.HashMap;

import lombok.Data;
import lombok.NoArgsConstructor;
import android.support.annotation.NonNull;

@Keep
@Entity
@Data
@NoArgsConstructor
public class Advantage {
    @PrimaryKey
    @NonNull
    private String id;

    @TypeConverters(DataConverters.class)
    @Expose
    private HashMap<Integer, ToolItem> toolItems;

    private int seen2dTryToast;

    private int seen3dTryToast;

    @Override
    public String toString() {
        // Falls back to the id alone when the map is null, so no NullPointerException is thrown.
        return toolItems != null ? id + " " + toolItems.toString() : id;
    }
}
