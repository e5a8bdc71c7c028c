/*
 * Draws the image one color group at a time. draw streams the index lists in the state's
 * indicesByColor, turns each index into a point, and builds a drawing command for each pixel not
 * yet drawn. Under the LAST_MORE_PIXELS_COLOR fill mode, it then reorders the commands so the
 * largest color group comes last. draw does not use the region and shape methods.
 */
package com.cyvotor.pablo.drawing;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.util.Pair;

import com.annimon.stream.Stream;
import com.cyvotor.pablo.db.model.PixelDrawingItemRealmModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class LinearDrawer extends Drawer {
    public LinearDrawer(DrawState state, FillOptions options) {
        super(state, options);
    }

    @Override
    public void draw() {
        // Create drawing data.
        Log.d("tttest", "LinearDrawer, createOrders: pixelSize " + state.getPixelSize().width + " " + state.getPixelSize().height);

        // The final list of drawing commands.
        List<PixelDrawingItemRealmModel> modelList = new ArrayList<>();

        // Groups come in the iteration order of the indices-by-color map, and indices within a
        // group keep their list order.
        Stream<Map.Entry<Integer, List<Integer>>> allEntries = Stream.of(state.getIndicesByColor().entrySet());
            allEntries.flatMap((com.annimon.stream.function.Function<Map.Entry<Integer, List<Integer>>, Stream<Pair<Integer, Point>>>) group -> pixelsOf(group))
                    .map((com.annimon.stream.function.Function<Pair<Integer, Point>, PixelDrawingItemRealmModel>) point -> modelFor(point))
                    .forEach(item -> addTo(modelList, item));


        // Draw the color with the most pixels last.
        if(options.getFill() == FillOptions.FillMode.LAST_MORE_PIXELS_COLOR) {
            // Group models by color index.
            Map<Integer, List<PixelDrawingItemRealmModel>> seperatedMap = Stream.of(modelList)
                    .collect(com.annimon.stream.Collectors.groupingBy(PixelDrawingItemRealmModel::getColorIndex));

            // Strict greater-than means the first group found at the largest size wins a tie. On
            // an empty model list no group is found, and the list stays empty.
            int moreItemValue = Integer.MIN_VALUE;
            int moreItemKey = Integer.MIN_VALUE;
            List<PixelDrawingItemRealmModel> moreItems = Collections.emptyList();
            for( Map.Entry<Integer, List<PixelDrawingItemRealmModel>> entry : seperatedMap.entrySet()) {
                if(entry.getValue().size() > moreItemValue) {
                    moreItemValue = entry.getValue().size();
                    moreItemKey = entry.getKey();
                    moreItems = entry.getValue();
                }
            }
            // Rebuilt from the groups with the largest held back. Groups 3 with five models and 7
            // with two give the two models of 7 followed by the five of 3.
            modelList.clear();

            for( Map.Entry<Integer, List<PixelDrawingItemRealmModel>> entry : seperatedMap.entrySet()) {
                if(entry.getKey() == moreItemKey) continue;
                modelList.addAll(entry.getValue());
            }
            modelList.addAll(moreItems);
        }

        // Update models.
        state.getModels().addAll(modelList);
    }

    /**
     * Pairs each index with the map key. The key rides along, but modelFor ignores it and takes
     * the color from the pixel's slot.
     */
    private Stream<Pair<Integer, Point>> pixelsOf(Map.Entry<Integer, List<Integer>> entry) {
        int colorIndex = entry.getKey();
        Stream<Integer> indices = Stream.of(entry.getValue());
        return Stream.of(
                indices.map((com.annimon.stream.function.Function<Integer, Pair<Integer, Point>>) index -> pairFor(colorIndex, index))
                        .toList()
        );
    }

    private Pair<Integer, Point> pairFor(int colorIndex, Integer index) {
        return new Pair<>(colorIndex, PixelIndex.toPoint(index, state.getPixelSize()));
    }

    private PixelDrawingItemRealmModel modelFor(Pair<Integer, Point> pixel) {
        return modelAt(pixel.second.x, pixel.second.y);
    }

    /**
     * Drops the null that modelAt returns for pixels with no slot or already drawn.
     */
    private static void addTo(List<PixelDrawingItemRealmModel> target,
                              PixelDrawingItemRealmModel model) {
        if (model != null) {
            target.add(model);
        }
    }

    /**
     * Generate drawing command for given point indices.
     *
     * @param x x
     * @param y y
     * @return model
     */
    private PixelDrawingItemRealmModel modelAt(int x, int y) {
        // Turns the point back into an index to find its slot. For any non-negative index, toPoint
        // followed by toIndex returns the index it started from.
        int index = PixelIndex.toIndex(new Point(x, y), state.getPixelSize());
        PixelSlot slot = state.getPixelStates().get(index);
        if (slot == null || slot.getDrawn()) {
            return null;
        }

        // Claiming the slot keeps later groups and later drawers from emitting this pixel again.
        slot.setDrawn(true);
        int colorRank = state.getPixelData().getColorRanks().get(slot.getColorIndex());
        PixelDrawingItemRealmModel model =
                new PixelDrawingItemRealmModel(colorRank, x, y, slot.getColorIndex());
        return model;
    }

    /**
     * Returns an empty list; draw works from indicesByColor instead.
     */
    @Override
    protected List<Integer> regionIndices() {
        return Collections.emptyList();
    }

    /**
     * Walks the half-open rect column by column. For rect 0,0,2,2 and image width 2 it yields 0,
     * 2, 1, 3.
     */
    @Override
    protected List<Integer> shapeIndices(Rect area, Point center) {
        List<Integer> indices = new ArrayList<>();
        for (int x = area.left; x < area.right; ++x) {
            for (int y = area.top; y < area.bottom; ++y) {
                indices.add(PixelIndex.toIndex(new Point(x, y), state.getPixelSize()));
            }
        }
        return indices;
    }
}
