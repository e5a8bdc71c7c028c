/*
 * Marks the pixels of a centered square as drawn and records each newly drawn pixel as a model in
 * the shared draw state. regionIndices lists the square's pixel indices, and draw walks them in
 * row order, skipping missing slots and slots that an earlier drawer has already marked drawn.
 */
package com.cyvotor.pablo.drawing;

import android.graphics.Point;
import android.graphics.Rect;

import com.cyvotor.pablo.db.model.PixelDrawingItemRealmModel;

import java.util.ArrayList;
import java.util.List;

public class CenterRectStrategy extends Drawer {

    public CenterRectStrategy(DrawState state, FillOptions options) {
        super(state, options);
    }

    @Override
    public void draw() {
        for (Integer regionIndex : regionIndices()) {
            PixelSlot slot = state.getPixelStates().get(regionIndex);
            if (null != slot) {
                if (!slot.getDrawn()) {
                    // The slot is flagged before the model is added so that a later pass or drawer
                    // over the same state skips it and never records the pixel twice.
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
        List<Integer> result = new ArrayList<>();
        state.getPixelStates();

        int xcenter = state.getPixelSize().width / 2;
        int ycenter = state.getPixelSize().height / 2;
        // The square's half-side comes from the width alone and is used for both axes. For a
        // 64-wide image, xp is 16, so x runs from 16 to 47 and y from ycenter-16 to ycenter+15,
        // which gives a 32×32 square.
        int xp = state.getPixelSize().width / 4;
        int lo_x = xcenter - xp;
        int hi_x = xcenter + xp;
        int hi_y = ycenter + xp;
        for (int y = ycenter - xp; y < hi_y; ++y) {
            for (int x = lo_x; x < hi_x; ++x) {
                Point p = new Point(x, y);
                result.add(PixelIndex.toIndex(p, state.getPixelSize()));
            }
        }
        return result;
    }

    @Override
    protected List<Integer> shapeIndices(Rect bounds, Point pivot) {
        return null;
    }
}
