/*
 * Draws one small tapered shape around the center of a given rectangle. regionIndices takes the
 * rectangle from the options, or the whole image when none is set, and uses its midpoint as the
 * pivot. shapeIndices picks a SpreadShape size from the pivot, builds a set of y values for each
 * column, and turns them into indices through orderedIndices. The indices are then ordered by grow
 * order, and draw marks unclaimed slots as drawn while appending their models.
 */
package com.cyvotor.pablo.drawing;

import android.graphics.Point;
import android.graphics.Rect;

import com.cyvotor.pablo.db.model.PixelDrawingItemRealmModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class RandomHeartStrategy extends Drawer {
    private Random random = new Random();

    public RandomHeartStrategy(DrawState state, FillOptions options) {
        super(state, options);
    }

    @Override
    public void draw() {
        for (Integer regionIndex : regionIndices()) {
            PixelSlot slot = state.getPixelStates().get(regionIndex);
            if (null != slot) {
                // Skipping drawn slots keeps overlapping hearts, and the later linear fill, from
                // recording a pixel twice.
                if (!slot.getDrawn()) {
                    slot.setDrawn(true);
                    int colorRank = state.getPixelData().getColorRanks().get(slot.getColorIndex());
                    Point worldXy = PixelIndex.toPoint(regionIndex, state.getPixelSize());
                    state.getModels().add(new PixelDrawingItemRealmModel(
                            colorRank, worldXy.x, worldXy.y, slot.getColorIndex()));
                }
            }
        }
    }

    @Override
    protected List<Integer> regionIndices() {
        // Only the rectangle's midpoint matters here, because shapeIndices replaces the bounds
        // with the shape's own box.
        Rect coverRect = options.getPositionInfo();
        if (null == coverRect) {
            coverRect = toRect(state.getPixelSize());
        }
        List<Integer> baseIndices = shapeIndices(coverRect,
                new Point((coverRect.left + coverRect.right)/2, (coverRect.top + coverRect.bottom)/2));
        // TO_TOP orders indices in descending order, so [3, 10, 7] becomes [10, 7, 3]. SHUFFLE
        // randomizes the order, and any other order keeps the order from orderedIndices.
        if (options.getGrowOrder() == FillOptions.GrowOrder.TO_TOP) {
            Collections.sort(baseIndices, new Comparator<Integer>() {
                @Override
                public int compare(Integer integer, Integer t1) {
                    if (integer < t1) {
                        return 1;
                    } else if (integer > t1) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
        } else if (options.getGrowOrder() == FillOptions.GrowOrder.SHUFFLE) {
            Collections.shuffle(baseIndices);
        }
        return baseIndices;
    }

    @Override
    protected List<Integer> shapeIndices(Rect bounds, Point pivot) {
        random.setSeed(System.currentTimeMillis());
        // The pivot sum picks a size from 1 to 5; a pivot of (18, 21) gives 39 % 5 + 1 = 5, which
        // is the 21×21 shape. A negative sum gives 0 or less and falls to the default.
        int factor = (pivot.x + pivot.y)%5 + 1;
        SpreadShape shape = new SpreadShape(factor);
        // For factor 1 at pivot (20, 20), the box becomes Rect(16, 16, 24, 24).
        bounds = shape.boundsAt(pivot.x, pivot.y);
        int halfW = (bounds.width()) / 2;
        int halfH = (bounds.height()) / 2;

        final Map<Integer, Set<Integer>> map = new HashMap<>();

        // center column
        int heightUp = clamp(pivot.y - shape.upExtent, bounds.top, bounds.bottom);
        int heightDown = clamp(pivot.y + shape.downExtent, bounds.top, bounds.bottom);
        addColumn(map, heightUp, heightDown, pivot.x);

        // columns left of the pivot
        int lowx = clamp(pivot.x - halfW, bounds.left, bounds.right);
        int leftSpan = pivot.x - lowx;
        for (int i = 1; i < leftSpan; ++i) {
            addColumn(map, heightUp - shape.offsets[i], clamp(heightDown - i, bounds.top, bounds.bottom), pivot.x - i);
        }
        // columns right of the pivot
        int highx = clamp(pivot.x + halfW, bounds.left, bounds.right);
        for (int i = 1; i < highx - pivot.x; ++i) {
            addColumn(map, heightUp - shape.offsets[i], clamp(heightDown - i, bounds.top, bounds.bottom), pivot.x + i);
        }
        // The map of column to y values is converted into pixel indices by orderedIndices, with
        // state and true.
        return orderedIndices(map, state, true);
    }

    /**
     * The row range is half-open [fromY, toY) and adds nothing when fromY >= toY; sets drop
     * duplicate rows.
     */
    private void addColumn(Map<Integer, Set<Integer>> map, int fromY, int toY, int column) {
        for (int j = fromY; j < toY; j++) {
            if (null == map.get(column)) {
                map.put(column, new HashSet<Integer>());
            }
            map.get(column).add(j);
        }
    }
    /**
     * Holds the size tables for the five shape sizes: the per-column top offsets, the extents
     * above and below the pivot, and the box size.
     */
    private class SpreadShape {
        // upward offset of each column, indexed by distance from the center column
        int[] offsets = {0, 1, 2, 3, 3, 3, 3, 3, 2, 1, 0};
        int upExtent = 0;
        int downExtent = 0;
        int width = 0;
        int height = 0;

        public Rect boundsAt(int xCenter, int yCenter) {
            final Rect result = new Rect();
            // Halving rounds down, so an odd width such as 13 gives 6 on each side and a box 12
            // wide.
            result.set(xCenter - width/2, yCenter - height/2, xCenter + width/2, yCenter + height/2);
            return result;
        }
        /**
         * Any factor outside 1 to 5 gets the same table as 5.
         */
        public SpreadShape (int factor) {
            switch (factor) {
                case 1:
                    offsets = new int[] {0, 1, 1, 0, 0};
                    upExtent = 3;
                    downExtent = 3;
                    width = 8;
                    height = 8;
                    break;
                case 2:
                    offsets = new int[] {0, 1, 2, 2, 1, 0};
                    upExtent = 3;
                    downExtent = 5;
                    width = 13;
                    height = 13;
                    break;
                case 3:
                    offsets = new int[] {0, 1, 2, 2, 2, 1, 0, 0};
                    upExtent = 3;
                    downExtent = 7;
                    width = 15;
                    height = 15;
                    break;
                case 4:
                    offsets = new int[] {0, 1, 2, 3, 3, 3, 2, 1, 0};
                    upExtent = 5;
                    downExtent = 8;
                    width = 19;
                    height = 19;
                    break;
                case 5:
                    offsets = new int[] {0, 1, 2, 3, 3, 3, 3, 3, 2, 1, 0};
                    upExtent = 5;
                    downExtent = 9;
                    width = 21;
                    height = 21;
                    break;
                default:
                    offsets = new int[] {0, 1, 2, 3, 3, 3, 3, 3, 2, 1, 0};
                    upExtent = 5;
                    downExtent = 9;
                    width = 21;
                    height = 21;
                    break;
            }
        }
    }
}
