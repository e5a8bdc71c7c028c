package com.cyvotor.pablo.pixel2d.business;

import android.graphics.Point;

import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;

/**
 * Event hub for one painting session. disposables groups subscriptions so that pause can drop them
 * together.
 */
public class PaintEvents {
    public io.reactivex.b.b_2 disposables;
    public io.reactivex.j.a_2<int[][]> gridChanges;
    public io.reactivex.j.a_2<PixelImage> pixelDataChanges;
    public io.reactivex.j.b_2<PixelEvent> paintStrokes;
    public io.reactivex.j.b_2<Point> cellSelections;
    public io.reactivex.j.b_2 completions;
    public io.reactivex.j.b_2 resets;

    public PaintEvents() {
        this.disposables = new io.reactivex.b.b_2();
        this.gridChanges = io.reactivex.j.a_2.b();
        this.pixelDataChanges = io.reactivex.j.a_2.b();
        this.paintStrokes = io.reactivex.j.b_2.b();
        this.cellSelections = io.reactivex.j.b_2.b();
        this.completions = io.reactivex.j.b_2.b();
        this.resets = io.reactivex.j.b_2.b();
    }

    public void selectCell(int x, int y) {
        this.cellSelections.a_(new Point(x, y));
    }

    public void notifyCompletion() {
        this.completions.a_(Unit.INSTANCE);
    }

    public void notifyReset() {
        resets.a_(Unit.INSTANCE);
    }

    public void notifyPaint(int x, int y, int color) {
        PixelEvent event = new PixelEvent(x, y, color);
        this.paintStrokes.a_(event);
    }

    public void notifyPixelDataChanged(PixelImage data, int[][] colorGrid) {
        // The grid is emitted before the pixel data, so a subscriber to both sees the new grid
        // first.
        this.gridChanges.a_(colorGrid);
        this.pixelDataChanges.a_(data);
    }

    public void notifyGridChanged(int[][] colorGrid) {
        this.gridChanges.a_(colorGrid);
    }

    /**
     * Disposes the current container, then installs a fresh one so new subscriptions can still be
     * added after a pause.
     */
    public void resetDisposables() {
        if(this.disposables != null){
            this.disposables.dispose();
            this.disposables = new io.reactivex.b.b_2();
        }
    }
}
