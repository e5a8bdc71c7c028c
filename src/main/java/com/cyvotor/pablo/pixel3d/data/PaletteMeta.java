package com.cyvotor.pablo.pixel3d.data;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

import lombok.Data;

@Keep
@Data
public class PaletteMeta {

    /**
     * Palette 인덱스 값.
     */
    @Expose
    private int index;

    /**
     * Palette Color 값.
     */
    @Expose
    private int color;

    /**
     * 총 면적.
     */
    @Expose
    private int totalCount;
}
