/*
 * Reduces a list of packed colours to palette groups on a background thread. Seven or fewer
 * colours become one group each. Otherwise a loop repeats three steps: native code finds the
 * minimum pairwise Lab distance among the samples, colours within that threshold are merged
 * greedily into dominant colours, and native k-means is seeded with them. After k-means, every
 * original colour is regrouped in Java to its nearest centroid, and the group colours become the
 * next samples. Once seven or fewer dominant colours remain, the largest group is split until
 * there are exactly seven. The groups are then ordered by colorComparator.
 */
package com.cyvotor.pablo.pixel2d.pixeldata.easy;

import android.graphics.Color;
import android.util.Log;

import android.support.v4.graphics.ColorUtils;

import com.annimon.stream.IntPair;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.annimon.stream.function.IndexedFunction;
import com.annimon.stream.function.Predicate;
import com.cyvotor.pablo.util.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public class PaletteExtractor {
    private static final String TAG = "PaletteExtractor";
    /**
     * Milliseconds spent in findNearestCluster during one extractColorGroups run; reset at its
     * start and only logged.
     */
    private static long findNearestTotal;
    /**
     * Start time of the current nearest-cluster search, written and read back inside
     * assignToCluster.
     */
    private static AtomicLong clusterStartTime = new AtomicLong(0);

    /**
     * extract dominant group colors
     */
    public static io.reactivex.Maybe<List<PaletteGroup>> extractPaletteGroups(List<Integer> colors) {
        // fromCallable defers all work until subscription and runs it on the io scheduler; both
        // branches return a non-null list, so the Maybe emits one list or an error.
        return io.reactivex.Maybe.<List<PaletteGroup>>fromCallable(() -> dispatchExtraction(colors))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    private static List dispatchExtraction(List colors) {
        // More than seven colours go through clustering; seven or fewer skip it, so 5 colours give
        // 5 one-member groups rather than seven.
        if (Stream.of(colors).count() > 7) {
            return extractColorGroups(colors);
        }
        return groupSingleColors(colors);
    }

    private static List<PaletteGroup> groupSingleColors(List<Integer> colors) {
        // Each colour keeps its list position as its ColorInfo index, and each group id is that
        // colour made fully opaque.
        return Stream.of(colors).mapIndexed((IndexedFunction<Integer, ColorInfo>) (i, integer) -> toIndexedColorInfo(i, integer))
                .mapIndexed((IndexedFunction<ColorInfo, PaletteGroup>) (i, colorInfo) -> toSingleGroup(i, colorInfo))
                .toList();
    }

    private static ColorInfo toIndexedColorInfo(int index, Integer integer) {
        return ColorInfo.fromInteger(integer, index);
    }

    private static PaletteGroup toSingleGroup(int i, ColorInfo colorInfo) {
        return new PaletteGroup(Color.argb(255, colorInfo.r, colorInfo.g, colorInfo.b),
                Stream.of(new ColorInfo[]{colorInfo}).toList());
    }

    public static List<PaletteGroup> extractColorGroups(List<Integer> colors) {
        long st = System.currentTimeMillis();
        List<ColorInfo> colorInfos = Stream.of(colors)
                .mapIndexed((IndexedFunction<Integer, ColorInfo>) (i, Integer) -> toColorInfo(i, Integer))
                .toList();
        // This is squared CIEDE2000, the same measure the min/max and KMeans calls use.
        DistanceCalculator distCalculator = (p1, p2) -> labDistance(p1, p2);

        // Lab vectors of all original colours, fixed across passes: every pass clusters the full
        // set, and only the samples used to pick centroids shrink.
        List<CVector> labColors = Stream.of(colorInfos)
                .map((Function<ColorInfo, CVector>) colorInfo -> colorInfoToLab(colorInfo))
                .toList();
        List<DominantColor> dominantColors = new ArrayList<>();

        // Samples start as a copy of all colours; each pass replaces them with one colour per
        // resulting group.
        List<ColorInfo> samples = Stream.of(colorInfos).toList();
        findNearestTotal = 0;
        int loopCount = 0;
        int clusterCount = 0;
        long dominantLatency = 0;
        long kmeansLatency = 0;
        List<PaletteGroup> resultGroups = null;
        do {
            // The threshold handed to the dominant-colour pass is the samples' minimum pairwise
            // distance plus one, so a minimum of 4.0 gives 5.0.
            DistanceSet distanceSet = computeMinMaxDistance(samples, distCalculator);
            // if > current min distance distribute as dominant colors
            float labDistThreshold = distanceSet.min + 1.0f;
            Log.d(TAG, "extractPaletteColorGroups: loopCount " + loopCount
                    + " clusterCount " + clusterCount
                    + " labDistThreshold " + labDistThreshold);

            long startD = System.currentTimeMillis();
            dominantColors = extractDominantColors(samples, labDistThreshold);
            dominantLatency += System.currentTimeMillis() - startD;
            // Each dominant colour seeds one centroid, so the cluster count passed to k-means
            // equals the number of dominant colours.
            List<CVector> centroids = Stream.of(dominantColors)
                    .map((Function<DominantColor, CVector>) color -> dominantToLab(color))
                    .toList();
            int centroidCount = centroids.size();
            long startK = System.currentTimeMillis();
            // 3571 is passed as the limit, and clustering covers labColors, all original colours,
            // not just the current samples.
            List<Cluster> clusters = KMeans.clusterColors(labColors, centroids, centroidCount, 3571,
                    ColorDifference.Accuracy.HIGH);
            Log.d(TAG, "extractPaletteColorGroups: kmeans latency " + (System.currentTimeMillis() - startK));
            kmeansLatency += System.currentTimeMillis() - startK;
            // assign to cluster
            Map<Integer, List<ColorInfo>> nearestColorMap = new HashMap<>();
            // Every original colour is placed by findNearestCluster against the returned
            // centroids, and the map is keyed by cluster position; centroidCount bounds that
            // search.
            Stream.of(colorInfos).forEach(info -> {
                assignToCluster(clusters, centroidCount, distCalculator, nearestColorMap, info);
            });

            // Clusters that got no colour make buildGroup return null and are dropped, so there
            // can be fewer groups than clusters.
            resultGroups = Stream.of(clusters).indexed()
                    .map((Function<IntPair, PaletteGroup>) entry -> buildGroup(nearestColorMap, entry)).withoutNulls().toList();
            // The loop tests the dominant-colour count, not the group count; for example 12
            // dominant colours force another pass using the group colours as samples.
            clusterCount = dominantColors.size();
            samples = Stream.of(resultGroups).map((Function<PaletteGroup, ColorInfo>) group -> groupToColorInfo(group)).toList();
            loopCount++;
        } while (clusterCount > 7);


        // force split groups until there are 7
        if (resultGroups.size() < 7) {
            do {
                // sizeComparator sorts ascending by member count, so the last entry is the largest
                // group.
                List<PaletteGroup> sortedGroups = Stream.of(resultGroups).sorted(PaletteGroup.sizeComparator).toList();
                PaletteGroup biggestGroup = sortedGroups.get(sortedGroups.size() - 1);
                // forced divide max group
                List<PaletteGroup> dividedGroups = biggestGroup.divide();
                // Each pass replaces the largest group with what divide() returns, matched by
                // equals; the loop stops only when exactly seven groups remain.
                List<PaletteGroup> prevGroups = Stream.of(sortedGroups)
                        .filterNot((Predicate<PaletteGroup>) group -> isSameGroup(biggestGroup, group)).toList();
                resultGroups = Stream.concat(Stream.of(dividedGroups), Stream.of(prevGroups)).toList();
            } while (resultGroups.size() != 7);
        }

        // colorComparator puts higher hue/luminance/value scores first, so the final order follows
        // hue buckets before brightness.
        List<PaletteGroup> sortedColorGroups = Stream.of(resultGroups).sorted(PaletteGroup.colorComparator).toList();
        Log.d(TAG, "extractPaletteColorGroups: latency " + (System.currentTimeMillis() - st)
                + " kmeans " + kmeansLatency
                + " dominantLatency " + dominantLatency
                + " findNearest " + findNearestTotal);
        return sortedColorGroups;
    }

    private static ColorInfo toColorInfo(int i, Integer color) {
        return ColorInfo.fromInteger(color, i);
    }

    private static float labDistance(CVector c1, CVector c2) {
        return distance(ColorDifference.Accuracy.HIGH, c1, c2);
    }

    private static CVector colorInfoToLab(ColorInfo colorInfo) {
        double[] result = new double[3];
        ColorUtils.RGBToLAB(colorInfo.r, colorInfo.g, colorInfo.b, result);
        return new CVector((float) result[0], (float) result[1], (float) result[2]);
    }

    private static CVector dominantToLab(DominantColor color) {
        return color.toLABVector();
    }

    /**
     * Times the nearest-cluster search, then stores a new list holding the old members plus this
     * colour. Members keep the order in which colorInfos is walked.
     */
    private static void assignToCluster(List<Cluster> clusters,
                                        int clusterCount,
                                        DistanceCalculator distCalculator,
                                        Map<Integer, List<ColorInfo>> nearestColorMap,
                                        ColorInfo info) {
        clusterStartTime.set(System.currentTimeMillis());
        int labelIdx = findNearestCluster(info, clusters, clusterCount, distCalculator);
        long diff = System.currentTimeMillis() - clusterStartTime.get();
        findNearestTotal += diff;
        List<ColorInfo> colorInfos = new ArrayList<>();
        List<ColorInfo> nearestColorInfos = nearestColorMap.get(labelIdx);
        if (ListUtils.isNotEmpty(nearestColorInfos)) {
            colorInfos.addAll(nearestColorInfos);
        }
        colorInfos.add(info);
        nearestColorMap.put(labelIdx, colorInfos);
    }

    /**
     * The entry pairs a cluster's list position with the Cluster; positions match the keys written
     * by assignToCluster. The group id is the centroid converted from Lab to a packed colour, and
     * members are sorted by ColorInfo.RGBComparator.
     */
    private static PaletteGroup buildGroup(Map<Integer, List<ColorInfo>> colorInfoMap, IntPair entry) {
        List<ColorInfo> clusterColors = colorInfoMap.get(entry.getFirst());
        if (clusterColors != null) {
            int groupId = LabConverter.labToRgb(((Cluster) entry.getSecond()).centroid);

            List<ColorInfo> sortedColors = Stream.of(clusterColors)
                    .sorted(ColorInfo.RGBComparator)
                    .toList();

            return new PaletteGroup(groupId, sortedColors);
        }
        return null;
    }

    private static ColorInfo groupToColorInfo(PaletteGroup group) {
        // Only the group colour carries to the next pass; member lists and original indices are
        // dropped, so every sample has index 0.
        return ColorInfo.fromInteger(group.getGroupId(), 0);
    }

    private static boolean isSameGroup(PaletteGroup group1, PaletteGroup group2) {
        return group2.equals(group1);
    }

    /**
     * Maps LOW, MEDIUM and HIGH to squared CIE76, CIE94 and CIEDE2000; the throw is reached only
     * by an Accuracy constant that has no case here.
     */
    private static float distance(ColorDifference.Accuracy accuracy, CVector c1, CVector c2) {
        switch (accuracy) {
            case LOW:
                return ColorDifference.cie76Distance(c1, c2);
            case MEDIUM:
                return ColorDifference.cie94Distance(c1, c2);
            case HIGH:
                return ColorDifference.cie2000Distance(c1, c2);
        }
        throw new IllegalArgumentException("not support accuracy");
    }

    /**
     * Linear scan over the first clusterCount clusters. Ties keep the lower index because only a
     * strictly smaller distance replaces the best, and with a count of 0 the result is index 0.
     */
    private static int findNearestCluster(ColorInfo info,
                                          List<Cluster> clusters,
                                          int clusterCount,
                                          DistanceCalculator calculator) {
        // The colour is reconverted here through LabConverter, which truncates components to int
        // before conversion.
        CVector infoLab = LabConverter.rgbToLab(info.toCVector());
        int labelIdx = 0;

        float minDist = Float.MAX_VALUE;
        for (int j = 0; j < clusterCount; j += 1) {
            float labDist = calculator.calc(infoLab, clusters.get(j).centroid);
            if (labDist < minDist) {
                minDist = labDist;
                labelIdx = j;
            }
        }

        return labelIdx;
    }

    /**
     * Dominant Colors 묶기
     *
     * @param colors            src colors
     * @param labDistThreshold colorLab distance
     */
    private static List<DominantColor> extractDominantColors(
            List<ColorInfo> colors,
            float labDistThreshold) {

        // Greedy pass in input order, so the result depends on order. Each colour either finds the
        // dominant colour already holding it or starts a new one. That dominant colour then
        // absorbs every later unvisited colour that isSimilarLab accepts under the threshold.
        long startTime = System.currentTimeMillis();

        List<DominantColor> dominantColors = new ArrayList<>();
        DistanceCalculator distCalculator = (p1, p2) -> {
            return highAccuracyDistance(p1, p2);
        };
        // Marks colours already merged into a dominant colour so no later dominant colour absorbs
        // them again.
        Set<ColorInfo> visited = new HashSet<>();

        Stream.of(colors).indexed().forEach(entry -> {
            collectDominantColors(dominantColors, colors, visited, labDistThreshold, distCalculator, entry);
        });

        Log.d(TAG, "extractDominantPaletteColors: latency " + (System.currentTimeMillis() - startTime));

        return dominantColors;
    }

    private static float highAccuracyDistance(CVector p1, CVector p2) {
        return distance(ColorDifference.Accuracy.HIGH, p1, p2);
    }

    private static void collectDominantColors(List<DominantColor> dominantColors,
                                              List<ColorInfo> colors,
                                              Set<ColorInfo> visited,
                                              float labDistThreshold,
                                              DistanceCalculator distCalculator,
                                              IntPair indexedColor) {
        int index1 = indexedColor.getFirst();
        ColorInfo color1 = (ColorInfo) indexedColor.getSecond();

        // A colour merged earlier is found inside its dominant colour; otherwise
        // createDominantColor starts one and appends it to the shared result list.
        DominantColor dominantColor = Stream.of(dominantColors)
                .filter((Predicate<DominantColor>) color -> colorBelongsTo(color1, color))
                .findFirst()
                .orElseGet(() -> createDominantColor(color1, dominantColors));
        // Only colours after index1 that are still unvisited are compared, so each pair is
        // examined at most once, from its earlier member.
        Stream.of(colors).indexed()
                .filter((Predicate<IntPair>) entry -> isUnvisited(index1, visited, entry))
                .forEach(entry -> {
                    mergeIfSimilar(dominantColor, labDistThreshold, distCalculator, visited, entry);
                });
    }

    private static boolean colorBelongsTo(ColorInfo color1, DominantColor color) {
        return color.contains(color1);
    }

    private static DominantColor createDominantColor(ColorInfo color1, List<DominantColor> dominantColors) {
        DominantColor dominantColor = new DominantColor();
        dominantColor.init(color1);
        dominantColors.add(dominantColor);
        return dominantColor;
    }

    private static boolean isUnvisited(int index1, Set<ColorInfo> visited, IntPair entry) {
        return index1 < entry.getFirst() && !visited.contains(entry.getSecond());
    }

    private static void mergeIfSimilar(DominantColor dominantColor,
                                       float labDistThreshold,
                                       DistanceCalculator distCalculator,
                                       Set<ColorInfo> visited,
                                       IntPair entry) {
        ColorInfo color2 = (ColorInfo) entry.getSecond();

        // A merged colour is marked visited, which both keeps it out of later comparisons and lets
        // colorBelongsTo find its owner when its own turn comes.
        if (dominantColor.isSimilarLab(color2, labDistThreshold, distCalculator)) {
            dominantColor.merge(color2);
            visited.add(color2);
        }
    }

    /**
     * ColorInfo - Min, Max Distance
     */
    private static DistanceSet computeMinMaxDistance(List<ColorInfo> colorInfos, DistanceCalculator calculator) {
        long st = System.currentTimeMillis();


        // Four ints per colour, r, g, b then the ColorInfo index, so colour i sits at 4i to 4i+3;
        // the native result carries a min and max, and the caller uses only min.
        int[] array = new int[colorInfos.size() * 4];
        for (int i = 0; i < colorInfos.size(); i += 1) {
            array[i * 4] = colorInfos.get(i).getR();
            array[i * 4 + 1] = colorInfos.get(i).getG();
            array[i * 4 + 2] = colorInfos.get(i).getB();
            array[i * 4 + 3] = colorInfos.get(i).getIndex();
        }

        return EasyColorNative.extractMinMaxLabDistanceNative(array, ColorDifference.Accuracy.HIGH.ordinal());
    }
}
