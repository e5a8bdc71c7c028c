/*
 * A color group: a running RGB estimate plus a list of member colors, tested against candidates by
 * a pluggable distance function. isSimilar measures from the running vector, while isSimilarLab
 * and generateRGBKey work from the integer mean of the members.
 */
package com.cyvotor.pablo.pixel2d.pixeldata.easy;

import android.support.annotation.Keep;

import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.List;

@Keep
public class DominantColor {
    int sortingFactor = 0;
    CVector rgbVector = CVector.IDENTITY;
    List<ColorInfo> subColors = new ArrayList<>();
    ColorDifference.Accuracy accuracy = ColorDifference.Accuracy.LOW;
    /**
     * The default maps LOW accuracy to ColorDifference.cie76Distance on the raw RGB vectors; the
     * five-argument constructor replaces it.
     */
    DistanceCalculator distanceFunction = (a1, a2) -> distanceForAccuracy(ColorDifference.Accuracy.LOW, a1, a2);

    public DominantColor(
            int sortingFactor,
            CVector rgbVector,
            List<ColorInfo> subColors,
            ColorDifference.Accuracy accuracy,
            DistanceCalculator distanceFunction
    ) {
        this.sortingFactor = sortingFactor;
        this.rgbVector = rgbVector;
        this.subColors = subColors;
        this.accuracy = accuracy;
        this.distanceFunction = distanceFunction;
    }

    public DominantColor() {
    }

    /**
     * Starts the running vector at this color and records the color as the first member.
     */
    public void init(ColorInfo info) {
        rgbVector = new CVector(info.r, info.g, info.b);
        this.subColors.add(info);
        sortingFactor = 0;
    }

    /**
     * Moves the running vector halfway toward the new color without recording it as a member. For
     * example, (100,0,0) then (200,0,0) gives (150,0,0), so later colors weigh more than earlier
     * ones.
     */
    public void addColor(ColorInfo info) {
        final CVector add = info.toCVector();
        rgbVector.increment(add);
        rgbVector.divide(2.0f);
        sortingFactor = (sortingFactor + 0) / 2;
    }

    /**
     * Records a member without changing the running vector.
     */
    public void merge(ColorInfo color) {
        this.subColors.add(color);
    }

    /**
     * Packs the rounded member mean into one int, with bit 24 set, r shifted left 16, g shifted
     * left 8, and b, then writes it in decimal. (255,128,0) gives 33521664.
     */
    public String generateRGBKey() {
        CVector c = toRGBVector();
        int key = (int) (c.x + 0.5f) << 16 | 0x1000000 | (int) (c.y + 0.5f) << 8;
        return String.valueOf((int) (c.z + 0.5f) | key);
    }

    public boolean isSimilar(ColorInfo info, float thres, int mode) {
        return this.distanceFunction.calc(rgbVector, info.toCVector()) < thres;
    }

    public boolean isSimilarLab(ColorInfo info, float thres, DistanceCalculator dist) {
        return dist.calc(this.toLABVector(), LabConverter.rgbToLab(info.toCVector())) <  thres;
    }

    public CVector toLABVector() {
        return LabConverter.rgbToLab(toRGBVector());
    }

    /**
     * Relies on ColorInfo equality, so the same channels with a different index do not match.
     */
    public boolean contains(ColorInfo color) {
        return this.subColors.contains(color);
    }

    /**
     * Needs at least one member, because the integer divisions throw ArithmeticException on an
     * empty list. Each channel mean is truncated.
     */
    public CVector toRGBVector() {
        int[] colors = { 0,0,0 };
        Stream
                .of(subColors)
                .forEach(colorInfo -> {

                    colors[0] += colorInfo.r;
                    colors[1] += colorInfo.g;
                    colors[2] += colorInfo.b;
                });

        colors[0] /= subColors.size();
        colors[1] /= subColors.size();
        colors[2] /= subColors.size();
        return new CVector(colors[0], colors[1], colors[2]);
    }

    private float distanceForAccuracy(ColorDifference.Accuracy accuracy, CVector lhs, CVector rhs) {
        switch (accuracy) {
            case LOW:
                return ColorDifference.cie76Distance(lhs, rhs);
            case MEDIUM:
                return ColorDifference.cie94Distance(lhs,rhs);
            case HIGH:
                return ColorDifference.cie2000Distance(lhs,rhs);
            default:
                throw new IllegalArgumentException("not support accuracy");
        }
    }

    public void setRgbVectorFromNative(float x, float y, float z) {
        this.rgbVector = new CVector(x,y,z);
    }

    public void addColorFromNative(int r, int g, int b, int idx) {
        ColorInfo info = new ColorInfo(r,g,b,255,idx);
        this.subColors.add(info);
    }
}
