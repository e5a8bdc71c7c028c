/*
 * Writes colours into the shared paint state one cell at a time. paintLine fills the straight run
 * of cells between the cursor and a new point, then moves the cursor there. paintCell checks a
 * cell and asks the PaintStrategy set by setColorPicker for the colour. It then records a history
 * entry, writes the grid, publishes events and tells the state about the change, so setColorPicker
 * must be called before painting.
 */
package com.cyvotor.pablo.pixel2d.business;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.PixelTool;
import com.cyvotor.pablo.db.model.PixelDrawingItemRealmModel;
import com.cyvotor.pablo.pixel2d.paint.ColorPaintBO;
import com.cyvotor.pablo.pixel2d.paint.PaintStrategy;

public class PixelPainter {
    private ColorPaintBO state;
    private PaintStrategy colorPicker;
    private PaintEvents events;

    public PixelPainter(ColorPaintBO colorPaintBO, PaintEvents colorAdderBO) {
        if(colorPaintBO == null) throw new NullPointerException("colorPaintBO");
        if(colorAdderBO == null) throw new NullPointerException("colorAdderBO");
        this.events = colorAdderBO;
        this.state = colorPaintBO;
    }

    public void setColorPicker(PaintStrategy colorPicker) {
        this.colorPicker = colorPicker;
    }

    public void paintLine(int nx, int ny, int colorIndex) {
        // A run is filled only when both cursor coordinates are nonzero and the move stays on one
        // row or one column. Diagonal moves fill nothing, and the endpoints themselves are never
        // painted here.
        if(state.cursor.x != 0 && state.cursor.y != 0){
            int diffY = ny - state.cursor.y;
            int diffX = nx - state.cursor.x;
            if ((diffY == 0 && diffX != 0) || (diffY != 0 && diffX == 0)){
                int x;
                int y;
                int cX;
                int cY;
                int val;
                if(diffX == 0){
                    // For example, cursor (4, 2) and new point (4, 6) give diffY 4, val 3 and dirY
                    // -1, painting (4,5), (4,4) and (4,3).
                    val = Math.abs(diffY) - 1;
                    int dirY = diffY > 0 ? -1 : 1;
                    y = 0;
                    while(y < val){
                        y++;
                        cX = nx;
                        cY = ny + (y * dirY);
                        paintCell(cX, cY,  colorIndex);
                    }
                }else if(diffY == 0){
                    val = Math.abs(diffX) - 1;
                    int dirX = diffX > 0 ? -1 : 1;
                    x = 0;
                    while(x < val){
                        x++;
                        cX = nx + (x * dirX);
                        cY = ny;
                        paintCell(cX, cY, colorIndex);
                    }
                }
            }
        }
        state.cursor.set(nx, ny);
    }

    public void paintCell(int cellX, int cellY, int requestedColor) {
        if (!state.isInBounds(cellX, cellY)) return;
        // Cells that isWrong does not report are left untouched and produce no events.
        if (!this.state.isWrong(cellX, cellY)) return;
        int colorIndex = this.colorPicker.getResultColor(cellX, cellY, requestedColor);
        if (!colorPicker.canPaint(cellX, cellY, colorIndex)) return;
        PixelDrawingItemRealmModel item = new PixelDrawingItemRealmModel(colorIndex, cellX, cellY, state.pixelData.getColorAt(state.getExpectedColor(cellX, cellY)));
        this.state.changes.add(new PixelItemHistory(item));
        this.state.colorGrid[cellX][cellY] = colorIndex;
        // A correct colour selects the cell, saves it to storage and plays the right-colour sound.
        // Any other colour fires the completion event instead.
        if(colorIndex == state.getExpectedColor(cellX, cellY)) {
            events.selectCell(cellX, cellY);
            state.storage.addItem(cellX, cellY, colorIndex);
            com.tencent.mm.opensdk.utils.Log.d("RightColorSound", "Case : " + PixelTool.helping_color.getName());
            PicassoApplication.getInstance().playRightColorSound();
        } else {
            this.events.notifyCompletion();
        }
        this.events.notifyPaint(cellX, cellY, colorIndex);
        // Every tenth history entry also triggers a reset event, for example at sizes 10, 20 and
        // 30.
        if(this.state.changes.size() % 10 == 0){
            this.events.notifyReset();
        }
        this.state.recordChange(cellX, cellY, colorIndex);
    }
}
