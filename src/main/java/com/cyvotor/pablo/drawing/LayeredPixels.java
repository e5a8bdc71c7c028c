package com.cyvotor.pablo.drawing;

import android.graphics.Point;

import com.a.a.d_2;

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
    /**
     * Layers in the order addLayer received them; each maps pixel index to color.
     */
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
    public com.a.a.j<Integer> getLayersWithPixel(int index) {
        com.a.a.j<Integer> i = com.a.a.l.b(layers).d()
                .a((com.a.a.a.g<d_2>) (position, pair) -> ((Map) pair.b()).containsKey(index))
                .h().a((com.a.a.a.d<d_2, Integer>) pair -> pair.a());
        return i;
    }

    /**
     * Membership comes from indexColors only; pixelColors and layers are not consulted.
     */
    public boolean hasIndex(int index) {
        return indexColors.containsKey(index);
    }

    public void addLayer(Map<Integer, Integer> layerPixels) {
        layers.add(layerPixels);
    }
}
