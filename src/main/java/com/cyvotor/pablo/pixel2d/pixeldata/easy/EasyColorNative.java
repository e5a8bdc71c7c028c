package com.cyvotor.pablo.pixel2d.pixeldata.easy;

/**
 * The static block loads JniEasyColor on first use of this class. Every method here depends on it.
 */
public class EasyColorNative {
    static {
        System.loadLibrary("JniEasyColor");
    }

    public static native float CIE2000SquaredColorDifferenceNative(float l1, float a1, float b1, float l2, float a2, float b2);
    public static native float CIE76SquaredColorDifferenceNative(float l1, float a1, float b1, float l2, float a2, float b2);
    public static native float CIE94SquaredColorDifferenceNative(float l1, float a1, float b1, float l2, float a2, float b2);
    public static native DistanceSet extractMinMaxLabDistanceNative(int[] rgba, int min);

    public static native Cluster[] kmeansNative(float[] LabData, float[] weight, int labSize, int centroid, int maxIter);
}
