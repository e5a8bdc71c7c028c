package com.cyvotor.pablo.pixel2d.pixeldata.easy;

/**
 * These methods return the squared difference, not the distance itself. Compare
 * results only with values of the same kind.
 */
public class ColorDifference {

    /**
     * The ordinal is passed to EasyColorNative, so reordering these constants changes which formula
     * runs.
     */
    public enum Accuracy {
        LOW,
        MEDIUM,
        HIGH
    }

    public static float cie76Distance(CVector l1, CVector l2) {
        return EasyColorNative.CIE76SquaredColorDifferenceNative(l1.x, l1.y, l1.z, l2.x, l2.y, l2.z);
    }

    public static float cie94Distance(CVector l1, CVector l2) {
        return EasyColorNative.CIE94SquaredColorDifferenceNative(l1.x, l1.y, l1.z, l2.x, l2.y, l2.z);
    }

    public static float cie2000Distance(CVector l1, CVector l2) {
        return EasyColorNative.CIE2000SquaredColorDifferenceNative(l1.x, l1.y, l1.z, l2.x, l2.y, l2.z);
    }
}
