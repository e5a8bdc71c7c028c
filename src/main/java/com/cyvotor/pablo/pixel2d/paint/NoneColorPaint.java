/*
 * Single-cell tool that keeps the chosen colour as both display and result colour. paint writes it
 * to the grid, history and tracker, and raises events that depend on whether it matches the
 * expected index.
 */
package com.cyvotor.pablo.pixel2d.paint;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.PixelTool;
import com.cyvotor.pablo.db.model.PixelDrawingItemRealmModel;
import com.cyvotor.pablo.pixel2d.business.PaintEvents;
import com.cyvotor.pablo.pixel2d.business.PixelItemHistory;

public class NoneColorPaint extends PaintStrategy {

    public NoneColorPaint(final ColorPaintBO colorPaintBO, final PaintEvents colorAdders) {
        super(colorPaintBO, colorAdders);
    }

    @Override
    public int getDisplayColor(int posX, int posY, int color) {
        return color;
    }

    @Override
    public int getResultColor(int posX, int posY, int color) {
        return color;
    }

    @Override
    public boolean canPaint(int posX, int posY, int color) {
        // Allowed only when the cell does not already hold the colour and the colour is the
        // expected one; with expected 4, grid 0 and colour 4 it is true, and with grid 4 or colour
        // 3 it is false.
        return paintBO.isMatching(posX, posY, color) == false && paintBO.getExpectedColor(posX, posY) == color;
    }

    @Override
    public void paint(int posX, int posY, int color) {
        // paint does not consult canPaint, so a wrong colour is still stored and then reported
        // through notifyCompletion.
        paintBO.changes.add(new PixelItemHistory(new PixelDrawingItemRealmModel(color, posX, posY, paintBO.pixelData.getColorAt(paintBO.getExpectedColor(posX, posY)))));
        paintBO.colorGrid[posX][posY] = color;
        paintBO.recordChange(posX, posY, color);

        if (color == paintBO.getExpectedColor(posX, posY)) {
            adder.selectCell(posX, posY);
            paintBO.storage.addItem(posX, posY, color);
            com.tencent.mm.opensdk.utils.Log.d("RightColorSound", "Case : " + PixelTool.none_color.getName());
            PicassoApplication.getInstance().playRightColorSound();
        } else
            adder.notifyCompletion();

        adder.notifyPaint(posX, posY, color);
        if (paintBO.changes.size() % 10 == 0)
            adder.notifyReset();
    }

}
