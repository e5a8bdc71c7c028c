/*
 * Pairs a list of Bitmaps with a list of Doubles; the constructor stores the given list references
 * in place of the empty defaults.
 */
package com.cyvotor.pablo.model;

import android.graphics.Bitmap;

import java.util.ArrayList;

import lombok.Data;

@Data
public class GifInfo {

    ArrayList<Bitmap> bitmapArr = new ArrayList<>();
    ArrayList<Double> framePeriodArr = new ArrayList<>();

    public GifInfo(ArrayList<Bitmap> bitmapArr, ArrayList<Double> framePeriodArr) {
        this.bitmapArr = bitmapArr;
        this.framePeriodArr = framePeriodArr;
    }
}
