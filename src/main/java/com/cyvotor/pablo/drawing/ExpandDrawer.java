/*
 * Draws a shape that grows out from a central column. shapeIndices collects a row range for each
 * column of the region. regionIndices orders the resulting indices by the grow order. draw turns
 * each pixel not yet drawn into a command on the shared state. Without a position rect the whole
 * image is the region.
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
import java.util.Set;

public class ExpandDrawer extends Drawer {
    public ExpandDrawer(DrawState state, FillOptions options) {
        super(state, options);
    }

    @Override
    public void draw() {
        List<Integer> orders = regionIndices();
        for (int region : orders) {
            PixelSlot slot = state.getPixelStates().get(region);
            // Pixels with no slot or already claimed by an earlier drawer are skipped; the rest
            // are claimed before their command is built.
            if (slot == null || slot.getDrawn()) { continue; }
            slot.setDrawn(true);
            int colorRank = state.getPixelData().getColorRanks().get(slot.getColorIndex());
            Point point = PixelIndex.toPoint(region, state.getPixelSize());
            state.getModels().add(
                    new PixelDrawingItemRealmModel(colorRank, point.x, point.y, slot.getColorIndex())
            );
        }
    }

    @Override
    protected List<Integer> regionIndices() {
        Rect pos = options.getPositionInfo();
        if (pos == null) {
            pos = toRect(state.getPixelSize());
        }
        List<Integer> indices = shapeIndices(
                pos,
                new Point((pos.left + pos.right) / 2, (pos.top + pos.bottom) / 2)
        );

        // TO_TOP sorts indices in descending order. An index is y*width+x, so the bottom row comes
        // first and the fill climbs upward. SHUFFLE randomizes the order. Any other grow order
        // keeps column order: left to right, top to bottom within each column.
        if (options.getGrowOrder() == FillOptions.GrowOrder.TO_TOP) {
            Collections.sort(indices, new Comparator<Integer>() {
                @Override
                public int compare(Integer lhs, Integer rhs) {
                    if (lhs < rhs) {
                        return 1;
                    } else if (lhs > rhs) {
                        return -1;
                    }
                    return 0;
                }
            });
        } else if (options.getGrowOrder() == FillOptions.GrowOrder.SHUFFLE) {
            Collections.shuffle(indices);
        }

        return indices;
    }

    @Override
    protected List<Integer> shapeIndices(Rect area, Point center) {
        // half width and half height
        int r = area.width() / 2;
        // For area 0,0,100,100 with center (50,50), r and l are both 50, yTop is 25 and ySpread is
        // 75, so the center column gets rows 25 to 74.
        int l = area.height() / 2;
        // Column x to its y values
        Map<Integer, Set<Integer>> xIndices = new HashMap<>();

        // Coordinate of top
        int yTop = clamp((center.y - l / 2), area.top, area.bottom);
        int ySpread = clamp(yTop + l, area.top, area.bottom) ;
        fillColumn(xIndices, yTop, ySpread, center.x);

        // Coordinate of left
        int xlift = clamp(center.x - r, area.left, area.right);
        // Column 50-i takes yTop-i as its top while i is below perSpread (25 here), then
        // yTop+i-50. The top rises to row 1 at i=24, reaches row 0 at i=25, and falls back to row
        // 24 at i=49. Meanwhile the bottom, ySpread-i, shrinks to 26.
        int xLiftSpread = center.x - xlift;
        int perSpread = xLiftSpread / 2;
        for (int i = 1; i < xLiftSpread; ++i) {
            int y1 = (i < perSpread)
                    ? clamp(yTop - i, area.top, area.bottom)
                    : clamp(yTop + i - (2 * perSpread), area.top, area.bottom);

            int y2 = clamp(ySpread - i, area.top, area.bottom);

            fillColumn(xIndices, y1, y2, center.x - i);
        }

        // Coordinate of right
        int xright = clamp(center.x + r, area.left, area.right);
        int xRightSpread = xright - center.x;
        // Mirrors the left side but reuses perSpread from the left half, so clamping on the left
        // also shapes the top curve on the right.
        for (int i = 1; i < xRightSpread; ++i) {
            int y1 = (i < perSpread)
                    ? clamp(yTop - i, area.top, area.bottom)
                    : clamp(yTop + i - (2 * perSpread), area.top, area.bottom);

            int y2 = clamp(ySpread - i, area.top, area.bottom);

            fillColumn(xIndices, y1, y2, center.x + i);
        }
        // With vertical set, map keys are columns and each index is built from (column, row). Each
        // column emits rows from its smallest stored row up to, but not including, its largest.
        return orderedIndices(xIndices, state, true);
    }

    /**
     * Adds rows top through bottom-1 under the column key. When top is not below bottom nothing is
     * added, and the column gets no map entry.
     */
    private void fillColumn(Map<Integer, Set<Integer>> map, int top, int bottom, int column) {
        for (int y = top; y < bottom; ++y) {
            if (map.get(column) == null) {
                map.put(column, new HashSet<>());
            }
            map.get(column).add(y);
        }
    }
}
