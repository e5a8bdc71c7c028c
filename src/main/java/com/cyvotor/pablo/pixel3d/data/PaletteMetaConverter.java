/*
 * Converts a palette list to and from JSON text so Room can keep it in one column. Both directions
 * build the same TypeToken for List<PaletteMeta>, so Gson produces PaletteMeta elements on the way
 * back.
 */
package com.cyvotor.pablo.pixel3d.data;

import android.arch.persistence.room.TypeConverter;

import com.google.gson.reflect.TypeToken;
import com.cyvotor.pablo.network.http.GsonConfig;

import java.lang.reflect.Type;
import java.util.List;

public class PaletteMetaConverter {
    @TypeConverter
    public static List<PaletteMeta> jsonToPaletteMetas(String json) {
        // The anonymous TypeToken subclass keeps the generic element type that a plain List.class
        // would lose.
        Type type = new TypeToken<List<PaletteMeta>>() {}.getType();
        return GsonConfig.JsonCodec.fromJson(json, type);
    }

    @TypeConverter
    public static String paletteMetasToJson(List<PaletteMeta> data) {
        Type type = new TypeToken<List<PaletteMeta>>() {}.getType();
        return GsonConfig.JsonCodec.toJson(data, type);
    }
}
