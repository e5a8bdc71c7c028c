/*
 * Room type converters that store a tool map, a mission level list and an integer list as JSON
 * text, using one shared Gson. A SQL NULL reads back as an empty map or list.
 */
package com.cyvotor.pablo.api;

import android.arch.persistence.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyvotor.pablo.api.advantage.ToolItem;
import com.cyvotor.pablo.api.mission.MissionLevelData;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DataConverters {

    /**
     * Gson writes the Integer keys as JSON strings, for example {"3":{...}}, and the TypeToken in
     * jsonToToolMap turns them back into Integers. A null map is written as the text "null", which
     * reads back as null, not as an empty map.
     */
    @TypeConverter
    public static String toolMapToJson(HashMap<Integer, ToolItem> toolMap) {
        String json = gson.toJson(toolMap);
        return json;
    }

    @TypeConverter
    public static HashMap<Integer, ToolItem> jsonToToolMap(String value) {
        if (value == null) {
            return (new HashMap<>());
        }
        Type mapType = new TypeToken<HashMap<Integer, ToolItem>>() {
        }.getType();
        HashMap<Integer, ToolItem> toolMap = gson.fromJson(value, mapType);
        return toolMap;
    }

    @TypeConverter
    public static String missionLevelsToJson(List<MissionLevelData> levels) {
        String json = gson.toJson(levels);
        return json;
    }

    @TypeConverter
    public static List<MissionLevelData> jsonToMissionLevels(String value) {
        if (value == null) {
            // The empty list from Collections.emptyList is immutable, so callers that add to it
            // get UnsupportedOperationException.
            return Collections.emptyList();
        }
        Type levelsType = new TypeToken<List<MissionLevelData>>() {
        }.getType();
        List<MissionLevelData> levels = gson.fromJson(value, levelsType);
        return levels;
    }


    @TypeConverter
    public static List<Integer> jsonToIntList(String value) {
        if (value == null) {
            return Collections.emptyList();
        }
        Type type = new TypeToken<List<Integer>>() {
        }.getType();
        List<Integer> levels = gson.fromJson(value, type);
        return levels;
    }

    @TypeConverter
    public static String intListToJson(List<Integer> levels) {
        String json = gson.toJson(levels);
        return json;
    }

    /**
     * Static initialisers run when the class is loaded, before any of the static methods above can
     * run, so this field is set before first use despite being declared last.
     */
    static Gson gson = new Gson();

}
