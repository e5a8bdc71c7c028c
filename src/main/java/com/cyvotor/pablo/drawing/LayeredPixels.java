/*
 * Holds base pixel colors keyed both by point and by flat pixel index, plus an ordered list of
 * layer maps from pixel index to color. hasIndex tests whether a pixel is in the base set, and
 * getLayersWithPixel finds the layer number of any other pixel.
 */
package com.cyvotor.pablo.drawing;

import android.graphics.Point;

import com.annimon.stream.IntPair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds all pixed colors and overlay orders
 */
public class LayeredPixels {
    Map<Point, Integer> pixelColors = new HashMap<>();
    Map<Integer, Integer> indexColors = new HashMap<>();
    List<Map<Integer, Integer>> layers = new ArrayList<>();

    public void setPixelColors(Map<Point, Integer> pixelColors) {
        this.pixelColors = pixelColors;
    }

    public void setIndexColors(Map<Integer, Integer> indexColors) {
        this.indexColors = indexColors;
    }

    /**
     * @param index pixel index
     * @return index of the first layer that contains the pixel, if any
     */
    public com.annimon.stream.Optional<Integer> getLayersWithPixel(int index) {
        // Scans the layers in list order and stops at the first map that holds the index, so a
        // pixel in layers 1 and 3 reports 1; if no layer holds it, the result is an empty
        // Optional.
        com.annimon.stream.Optional<Integer> i = com.annimon.stream.Stream.of(layers).indexed()
                .filterIndexed((com.annimon.stream.function.IndexedPredicate<IntPair>) (position, pair) -> ((Map) pair.getSecond()).containsKey(index))
                .findFirst().map((com.annimon.stream.function.Function<IntPair, Integer>) pair -> pair.getFirst());
        return i;
    }

    public boolean hasIndex(int index) {
        return indexColors.containsKey(index);
    }

    public void addLayer(Map<Integer, Integer> layerPixels) {
        layers.add(layerPixels);
    }
}
