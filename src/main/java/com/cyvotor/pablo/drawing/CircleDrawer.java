/*
 * Draws a filled disc. regionIndices picks the bounding rect, which is the whole image when no
 * position is set. shapeIndices traces the circle outline and fills each row between its outermost
 * points. draw turns each pixel not yet drawn into a drawing command appended to the shared state.
 */
package com.cyvotor.pablo.drawing;

import android.graphics.Point;
import android.graphics.Rect;

import com.cyvotor.pablo.db.model.PixelDrawingItemRealmModel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CircleDrawer extends Drawer {
    /**
     * Half the rect width. regionIndices sets it and shapeIndices reads it, so shapeIndices relies
     * on regionIndices running first.
     */
    private int radius;

    public CircleDrawer(DrawState state, FillOptions options) {
        super(state, options);
    }

    @Override
    public void draw() {
        List<Integer> indices = regionIndices();
        for (int index : indices) {
            PixelSlot slot = state.getPixelStates().get(index);
            if (slot == null || slot.getDrawn()) { continue; }

            // Marking the slot drawn makes later drawers that share this state skip the pixel.
            slot.setDrawn(true);

            int colorRank = state.getPixelData().getColorRanks().get(slot.getColorIndex());
            Point position = PixelIndex.toPoint(index, state.getPixelSize());
            state.getModels().add(
                    new PixelDrawingItemRealmModel(colorRank, position.x, position.y, slot.getColorIndex())
            );
        }
    }

    @Override
    protected List<Integer> regionIndices() {
        Rect pos = options.getPositionInfo();
        if (pos == null) {
            pos = toRect(state.getPixelSize());
        }

        this.radius = (pos.right - pos.left) / 2;

        int midX = (pos.left + pos.right) / 2;
        int midY = (pos.top + pos.bottom) / 2;
        return shapeIndices(pos, new Point(midX, midY));
    }

    @Override
    protected List<Integer> shapeIndices(Rect area, Point center) {
        Map<Integer, Set<Integer>> xIndices = new HashMap<>();

        // Samples 360 whole-degree angles and groups the outline points by row. For rect 0,0,10,10
        // the radius is 5 and the center is (5,5). Angle 0 gives (10,5) and angle 180 gives (0,5),
        // so row 5 emits x from 0 up to, but not including, 10.
        for (int angle = 0; angle < 360; ++angle) {
            int x = center.x + (int) (radius * Math.cos(Math.toRadians(angle)));
            x = clamp(x, area.left, area.right);
            int y = center.y + (int) (radius * Math.sin(Math.toRadians(angle)));
            y = clamp(y, area.top, area.bottom);

            if (xIndices.get(y) == null) {
                xIndices.put(y, new HashSet<>());
            }

            xIndices.get(y).add(x);
        }

        return orderedIndices(xIndices, state, false);
    }
}
