/*
 * Squared CIE Lab color differences, computed in plain Java, plus two users that choose a formula
 * by accuracy ordinal through difference. One is a pairwise min/max over RGB colors converted with
 * ColorUtils.RGBToLAB; the other is a k-means over Lab points. Results stay squared, so a distance
 * of 5 appears as 25.
 */
package com.cyvotor.pablo.pixel2d.pixeldata.easy;

import android.support.v4.graphics.ColorUtils;

/**
 * Color difference formulas (squared CIE76, CIE94 and CIEDE2000), the min/max Lab distance of a
 * color set and a Lab k-means, on the JVM.
 */
public class EasyColorNative {

    /**
     * CIEDE2000 with unit weights and no final square root. G stretches a* by up to 1.5 when the
     * mean chroma is low, and chroma and hue are then recomputed from the stretched value.
     */
    public static float CIE2000SquaredColorDifferenceNative(float l1, float a1, float b1, float l2, float a2, float b2) {
        double c1 = Math.sqrt(a1 * a1 + b1 * b1);
        double c2 = Math.sqrt(a2 * a2 + b2 * b2);
        double cMean = (c1 + c2) / 2.0;
        double cMean7 = Math.pow(cMean, 7);
        double g = 0.5 * (1.0 - Math.sqrt(cMean7 / (cMean7 + Math.pow(25.0, 7))));
        double a1p = (1.0 + g) * a1;
        double a2p = (1.0 + g) * a2;
        double c1p = Math.sqrt(a1p * a1p + b1 * b1);
        double c2p = Math.sqrt(a2p * a2p + b2 * b2);
        double h1p = hueAngle(b1, a1p);
        double h2p = hueAngle(b2, a2p);

        double dLp = l2 - l1;
        double dCp = c2p - c1p;
        double dhp;
        // The hue difference is 0 when either chroma is zero; otherwise it is wrapped into
        // -180..180, so hues 350 and 10 give +20.
        if (c1p * c2p == 0) {
            dhp = 0;
        } else if (Math.abs(h2p - h1p) <= 180.0) {
            dhp = h2p - h1p;
        } else if (h2p - h1p > 180.0) {
            dhp = h2p - h1p - 360.0;
        } else {
            dhp = h2p - h1p + 360.0;
        }
        double dHp = 2.0 * Math.sqrt(c1p * c2p) * Math.sin(Math.toRadians(dhp / 2.0));

        double lMean = (l1 + l2) / 2.0;
        double cpMean = (c1p + c2p) / 2.0;
        double hpMean;
        // The mean hue takes the short way round the circle, so 350 and 10 give 0. When a chroma
        // is zero, the plain sum is used.
        if (c1p * c2p == 0) {
            hpMean = h1p + h2p;
        } else if (Math.abs(h1p - h2p) <= 180.0) {
            hpMean = (h1p + h2p) / 2.0;
        } else if (h1p + h2p < 360.0) {
            hpMean = (h1p + h2p + 360.0) / 2.0;
        } else {
            hpMean = (h1p + h2p - 360.0) / 2.0;
        }
        // T weights the hue term by the mean hue. dTheta peaks at 275 degrees and, with rc, forms
        // the rotation term rt that couples the chroma and hue differences.
        double t = 1.0
                - 0.17 * Math.cos(Math.toRadians(hpMean - 30.0))
                + 0.24 * Math.cos(Math.toRadians(2.0 * hpMean))
                + 0.32 * Math.cos(Math.toRadians(3.0 * hpMean + 6.0))
                - 0.20 * Math.cos(Math.toRadians(4.0 * hpMean - 63.0));
        double dTheta = 30.0 * Math.exp(-Math.pow((hpMean - 275.0) / 25.0, 2));
        double cpMean7 = Math.pow(cpMean, 7);
        double rc = 2.0 * Math.sqrt(cpMean7 / (cpMean7 + Math.pow(25.0, 7)));
        double lMean50 = (lMean - 50.0) * (lMean - 50.0);
        double sl = 1.0 + 0.015 * lMean50 / Math.sqrt(20.0 + lMean50);
        double sc = 1.0 + 0.045 * cpMean;
        double sh = 1.0 + 0.015 * cpMean * t;
        double rt = -Math.sin(Math.toRadians(2.0 * dTheta)) * rc;

        double dl = dLp / sl;
        double dc = dCp / sc;
        double dh = dHp / sh;
        return (float) (dl * dl + dc * dc + dh * dh + rt * dc * dh);
    }

    /**
     * Returns a hue in degrees in 0..360; a zero vector returns 0 directly instead of using
     * atan2(0,0).
     */
    private static double hueAngle(double b, double a) {
        if (a == 0 && b == 0) {
            return 0;
        }
        double h = Math.toDegrees(Math.atan2(b, a));
        return h < 0 ? h + 360.0 : h;
    }

    /**
     * Squared Euclidean distance: (50,0,0) against (53,4,0) gives 9 + 16 = 25.
     */
    public static float CIE76SquaredColorDifferenceNative(float l1, float a1, float b1, float l2, float a2, float b2) {
        float dl = l1 - l2;
        float da = a1 - a2;
        float db = b1 - b2;
        return dl * dl + da * da + db * db;
    }

    /**
     * Uses weights 0.045 and 0.015 scaled by the first color's chroma only, so swapping the
     * arguments can change the result. The hue term is clamped at 0 because rounding can push it
     * slightly negative.
     */
    public static float CIE94SquaredColorDifferenceNative(float l1, float a1, float b1, float l2, float a2, float b2) {
        double dl = l1 - l2;
        double c1 = Math.sqrt(a1 * a1 + b1 * b1);
        double c2 = Math.sqrt(a2 * a2 + b2 * b2);
        double dc = c1 - c2;
        double da = a1 - a2;
        double db = b1 - b2;
        double dh2 = Math.max(0.0, da * da + db * db - dc * dc);
        double sc = 1.0 + 0.045 * c1;
        double sh = 1.0 + 0.015 * c1;
        return (float) (dl * dl + (dc / sc) * (dc / sc) + dh2 / (sh * sh));
    }

    /**
     * rgba holds r, g, b and index for each color; accuracy is a ColorDifference.Accuracy ordinal.
     */
    public static DistanceSet extractMinMaxLabDistanceNative(int[] rgba, int accuracy) {
        // Values past the last whole group of four are ignored, and the fourth slot of each group
        // is never read.
        int count = rgba.length / 4;
        float[][] labs = new float[count][];
        double[] lab = new double[3];
        for (int i = 0; i < count; i++) {
            ColorUtils.RGBToLAB(rgba[i * 4], rgba[i * 4 + 1], rgba[i * 4 + 2], lab);
            labs[i] = new float[]{(float) lab[0], (float) lab[1], (float) lab[2]};
        }
        float min = Float.MAX_VALUE;
        float max = 0f;
        for (int i = 0; i < count; i++) {
            for (int j = i + 1; j < count; j++) {
                float d = difference(accuracy, labs[i][0], labs[i][1], labs[i][2], labs[j][0], labs[j][1], labs[j][2]);
                if (d < min) min = d;
                if (d > max) max = d;
            }
        }
        // With fewer than two colors there is no pair, so min is reset to 0 and max stays 0.
        if (count < 2) {
            min = 0f;
        }
        return new DistanceSet(min, max);
    }

    /**
     * Lloyd's k-means over flat Lab triples, seeded with the given centroids; stops when no point
     * changes its cluster or after maxIter rounds. accuracy is a ColorDifference.Accuracy ordinal.
     */
    public static Cluster[] kmeansNative(float[] labData, float[] centroidData, int clusterCount, int maxIter, int accuracy) {
        // k is capped by the number of seeds supplied, and a k of zero or less returns an empty
        // array.
        int pointCount = labData.length / 3;
        int k = Math.min(clusterCount, centroidData.length / 3);
        if (k <= 0) {
            return new Cluster[0];
        }
        float[] centroids = new float[k * 3];
        System.arraycopy(centroidData, 0, centroids, 0, k * 3);
        int[] labels = new int[pointCount];
        // Labels start at -1, so the first pass counts as a change whenever there is at least one
        // point.
        java.util.Arrays.fill(labels, -1);
        int[] sizes = new int[k];
        // With maxIter of 0 or less, the seeds come back unchanged and every size is 0.
        for (int iter = 0; iter < maxIter; iter++) {
            boolean changed = false;
            for (int p = 0; p < pointCount; p++) {
                int best = 0;
                float bestDist = Float.MAX_VALUE;
                for (int c = 0; c < k; c++) {
                    float d = difference(accuracy, labData[p * 3], labData[p * 3 + 1], labData[p * 3 + 2],
                            centroids[c * 3], centroids[c * 3 + 1], centroids[c * 3 + 2]);
                    // Strict less-than keeps the lowest-index centroid on ties.
                    if (d < bestDist) {
                        bestDist = d;
                        best = c;
                    }
                }
                if (labels[p] != best) {
                    labels[p] = best;
                    changed = true;
                }
            }
            double[] sums = new double[k * 3];
            java.util.Arrays.fill(sizes, 0);
            for (int p = 0; p < pointCount; p++) {
                int c = labels[p];
                sums[c * 3] += labData[p * 3];
                sums[c * 3 + 1] += labData[p * 3 + 1];
                sums[c * 3 + 2] += labData[p * 3 + 2];
                sizes[c]++;
            }
            // A cluster with no points keeps its previous centroid.
            for (int c = 0; c < k; c++) {
                if (sizes[c] > 0) {
                    centroids[c * 3] = (float) (sums[c * 3] / sizes[c]);
                    centroids[c * 3 + 1] = (float) (sums[c * 3 + 1] / sizes[c]);
                    centroids[c * 3 + 2] = (float) (sums[c * 3 + 2] / sizes[c]);
                }
            }
            // The convergence check comes after the update, so non-empty clusters return the means
            // of their final labels.
            if (!changed) {
                break;
            }
        }
        Cluster[] clusters = new Cluster[k];
        for (int c = 0; c < k; c++) {
            clusters[c] = new Cluster();
            clusters[c].setData(centroids[c * 3], centroids[c * 3 + 1], centroids[c * 3 + 2], sizes[c]);
        }
        return clusters;
    }

    /**
     * Ordinal 0 selects CIE76, 1 selects CIE94, and any other value selects CIEDE2000.
     */
    private static float difference(int accuracy, float l1, float a1, float b1, float l2, float a2, float b2) {
        switch (accuracy) {
            case 0:
                return CIE76SquaredColorDifferenceNative(l1, a1, b1, l2, a2, b2);
            case 1:
                return CIE94SquaredColorDifferenceNative(l1, a1, b1, l2, a2, b2);
            default:
                return CIE2000SquaredColorDifferenceNative(l1, a1, b1, l2, a2, b2);
        }
    }
}
