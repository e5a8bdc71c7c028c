/*
 * Room entity holding one row of color metadata per itemId: a background color, a palette count
 * and the palette list. The list is stored as a single JSON column through PaletteMetaConverter.
 * Lombok supplies the accessors and both constructors.
 */
package com.cyvotor.pablo.pixel3d.data;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.TypeConverters;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Keep
@Entity(tableName = "pixel3dColorMeta", primaryKeys = {"itemId"}, indices = {@Index("itemId")})
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Pixel3dColorMeta {

    /**
     * 원본 아이템의 itemId
     */
    @NonNull
    private String itemId;

    /**
     * 백그라운드 컬러 값.
     */
    private int bgColor;

    /**
     * 컬러 팔레트 개수.
     */
    private int paletteCount;

    /**
     * 컬러 팔레트 리스트 {@link PaletteMeta}
     *
     * @see PaletteMeta
     */
    @TypeConverters(PaletteMetaConverter.class)
    private List<PaletteMeta> paletteMetas;
}
