package com.cyvotor.pablo.pixel2d.puzzle;

import android.graphics.Canvas;
import android.graphics.Point;

import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;

/**
 * Renders the zoomed puzzle view onto a Canvas.
 * Each placed cell is drawn as a filled square block.
 */
public class BoardRenderer {
    private int[][] current;
    private PixelImage pixels;
    private int[][] solution;
    private CellPainter painter = new CellPainter();

    public BoardRenderer(PixelImage pixels) {
        this.pixels = pixels;
        solution = pixels.getPixelColorIndices();
        // Sized from getOriginalSize until setCurrent replaces it. solution comes from
        // getIndexGrid and uses the same x, y.
        current = new int[pixels.getOriginalSize().x][pixels.getOriginalSize().y];
    }

    public void setCurrent(int[][] current) {
        // Keeps the given array itself, so later writes by the caller appear on the next draw.
        this.current = current;
    }

    /** Renders all cells to the canvas. */
    public void drawCells(Canvas canvas, float zoom, PixelImage pixels) {
        for (int x = 0; x < current.length; x++)
            for (int y = 0; y < current[0].length; y++) {
                // Index 0 means empty and is skipped, which leaves the canvas transparent there.
                // Passing the solution color lets the painter dim wrong cells.
                if (current[x][y] != 0)
                    painter.drawCell(canvas, zoom, pixels.getColorAt(current[x][y]), pixels.getColorAt(solution[x][y]), x, y, pixels);
            }
    }

    /** Renders all cells at full alpha. */
    public void drawCellsOpaque(Canvas canvas, float zoom, PixelImage pixels) {
        // Like drawCells, but wrong colors are drawn at full alpha instead of dimmed.
        for (int x = 0; x < current.length; x++)
            for (int y = 0; y < current[0].length; y++) {
                if (current[x][y] != 0)
                    painter.drawCellWithAlpha(canvas, zoom, pixels.getColorAt(current[x][y]), 255, x, y, pixels);
            }
    }

    /** Clears and redraws a single cell. */
    public void drawCellAt(Point pos, Canvas canvas, float zoom, PixelImage pixels) {
        // Clearing first keeps an emptied cell from showing its old color, and keeps a dimmed cell
        // from blending over what was there.
        painter.clearCell(canvas, zoom, pos.x, pos.y, pixels);
        if (current[pos.x][pos.y] != 0)
            painter.drawCell(canvas, zoom, pixels.getColorAt(current[pos.x][pos.y]), pixels.getColorAt(solution[pos.x][pos.y]), pos.x, pos.y, pixels);
    }

    /** Clears and redraws a single cell at full alpha. */
    public void drawCellAtOpaque(Point pos, Canvas canvas, float zoom, PixelImage pixels) {
        painter.clearCell(canvas, zoom, pos.x, pos.y, pixels);
        if (current[pos.x][pos.y] != 0)
            painter.drawCellWithAlpha(canvas, zoom, pixels.getColorAt(current[pos.x][pos.y]), 255, pos.x, pos.y, pixels);
    }

    /** Clears the entire board to transparent. */
    public void clearBoard(Canvas canvas, float zoom, PixelImage pixels) {
        painter.clearCanvas(canvas, zoom, pixels);
    }
}
