/*
 * Single-cell tool that shows and reports the cell's expected colour index whatever colour is
 * chosen, and lets every cell be painted. paint writes the chosen colour into the shared grid,
 * history and tracker, then raises events that depend on whether that colour matches the expected
 * index.
 */
package com.cyvotor.pablo.pixel2d.paint;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.PixelTool;
import com.cyvotor.pablo.db.model.PixelDrawingItemRealmModel;
import com.cyvotor.pablo.pixel2d.business.PaintEvents;
import com.cyvotor.pablo.pixel2d.business.PixelItemHistory;

public class ColorMatchPaint extends PaintStrategy {

    public ColorMatchPaint(final ColorPaintBO colorPaintBO, final PaintEvents colorAdders) {
        super(colorPaintBO, colorAdders);
    }

    @Override
    public int getDisplayColor(int posX, int posY, int color) {
        return paintBO.getExpectedColor(posX, posY);
    }

    @Override
    public int getResultColor(int posX, int posY, int color) {
        return paintBO.getExpectedColor(posX, posY);
    }

    @Override
    public boolean canPaint(int posX, int posY, int color) {
        return true;
    }

    @Override
    public void paint(int posX, int posY, int color) {
        // History stores the palette colour of the expected index, looked up through getColorAt,
        // alongside the colour actually used.
        paintBO.changes.add(new PixelItemHistory(new PixelDrawingItemRealmModel(color, posX, posY, paintBO.pixelData.getColorAt(paintBO.getExpectedColor(posX, posY)))));
        paintBO.colorGrid[posX][posY] = color;
        paintBO.recordChange(posX, posY, color);

        if (color == paintBO.getExpectedColor(posX, posY)) {
            adder.selectCell(posX, posY);
            paintBO.storage.addItem(posX, posY, color);
            com.tencent.mm.opensdk.utils.Log.d("RightColorSound", "Case : " + PixelTool.auto.getName());
            PicassoApplication.getInstance().playRightColorSound();
        } else
            adder.notifyCompletion();

        adder.notifyPaint(posX, posY, color);
        // Every tenth history entry triggers a reset notification; for example, sizes 10 and 20 do
        // and 21 does not.
        if (paintBO.changes.size() % 10 == 0)
            adder.notifyReset();
    }
}
