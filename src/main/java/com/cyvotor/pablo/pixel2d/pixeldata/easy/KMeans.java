/*
 * Packs Lab colours and starting centroids into flat float arrays and runs native k-means with the
 * given cluster count, limit and accuracy. The native call builds the Cluster objects itself, and
 * the result is wrapped as a list without copying.
 */
package com.cyvotor.pablo.pixel2d.pixeldata.easy;

import android.util.Log;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Hands KMeans to EasyColorNative as flat float arrays.
 */
public class KMeans {
    private static final String TAG = "KMeans";

    public static List<Cluster> clusterColors(List<CVector> labColors,
                                              List<CVector> centroids,
                                              int numClusters,
                                              int limit,
                                              ColorDifference.Accuracy accuracy) {
        // Each colour takes three floats, x then y then z, so colour i sits at indices 3i to 3i+2;
        // two colours give a six-float array.
        float[] labColorArray = new float[labColors.size() * 3];
        for (int i = 0; i < labColors.size(); i += 1) {
            CVector v = labColors.get(i);
            labColorArray[i * 3] = v.x;
            labColorArray[i * 3 + 1] = v.y;
            labColorArray[i * 3 + 2] = v.z;
        }

        // Centroids use the same layout; numClusters is passed separately rather than read from
        // this array's length.
        float[] centroidArray = new float[centroids.size() * 3];
        for (int i = 0; i < centroids.size(); i += 1) {
            CVector v = centroids.get(i);
            centroidArray[i * 3] = v.x;
            centroidArray[i * 3 + 1] = v.y;
            centroidArray[i * 3 + 2] = v.z;
        }

        // The accuracy crosses as its ordinal, so LOW, MEDIUM and HIGH arrive as 0, 1 and 2.
        Cluster[] clusterArray = EasyColorNative.kmeansNative(labColorArray, centroidArray,
                numClusters,
                limit,
                accuracy.ordinal());
        int clusterSize = clusterArray != null ? clusterArray.length : 0;
        Log.d(TAG, "kmeans: clusterSize " + clusterSize);
        // A null result becomes an empty list, so callers never receive null.
        if (clusterArray == null) {
            return Collections.emptyList();
        }
        // Arrays.asList gives a fixed-size view backed by the native array, so callers can replace
        // elements but not add or remove clusters.
        return Arrays.asList(clusterArray);
    }

}
