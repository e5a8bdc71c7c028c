/*
 * Event hub shared by the painting classes: each notify method pushes one value into an RxJava
 * subject. The grid and pixel-data subjects are BehaviorSubjects, so a late subscriber still
 * receives the latest value. The stroke, selection, completion and reset subjects are
 * PublishSubjects and deliver only values sent after subscribing. Subscriptions are gathered in
 * one CompositeDisposable.
 */
package com.cyvotor.pablo.pixel2d.business;

import android.graphics.Point;

import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;

public class PaintEvents {
    public io.reactivex.disposables.CompositeDisposable disposables;
    public io.reactivex.subjects.BehaviorSubject<int[][]> gridChanges;
    public io.reactivex.subjects.BehaviorSubject<PixelImage> pixelDataChanges;
    public io.reactivex.subjects.PublishSubject<PixelEvent> paintStrokes;
    public io.reactivex.subjects.PublishSubject<Point> cellSelections;
    public io.reactivex.subjects.PublishSubject completions;
    public io.reactivex.subjects.PublishSubject resets;

    public PaintEvents() {
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        this.gridChanges = io.reactivex.subjects.BehaviorSubject.create();
        this.pixelDataChanges = io.reactivex.subjects.BehaviorSubject.create();
        this.paintStrokes = io.reactivex.subjects.PublishSubject.create();
        this.cellSelections = io.reactivex.subjects.PublishSubject.create();
        this.completions = io.reactivex.subjects.PublishSubject.create();
        this.resets = io.reactivex.subjects.PublishSubject.create();
    }

    public void selectCell(int x, int y) {
        this.cellSelections.onNext(new Point(x, y));
    }

    public void notifyCompletion() {
        // Completion and reset carry no data, so they emit the Unit singleton.
        this.completions.onNext(Unit.INSTANCE);
    }

    public void notifyReset() {
        resets.onNext(Unit.INSTANCE);
    }

    public void notifyPaint(int x, int y, int color) {
        PixelEvent event = new PixelEvent(x, y, color);
        this.paintStrokes.onNext(event);
    }

    public void notifyPixelDataChanged(PixelImage data, int[][] colorGrid) {
        this.gridChanges.onNext(colorGrid);
        // The grid goes out before the pixel data, so a pixel-data subscriber can already read the
        // new grid from gridChanges.
        this.pixelDataChanges.onNext(data);
    }

    public void notifyGridChanged(int[][] colorGrid) {
        this.gridChanges.onNext(colorGrid);
    }

    public void resetDisposables() {
        if(this.disposables != null){
            // A disposed CompositeDisposable disposes anything added to it later, so it is
            // replaced to let new subscriptions live. Code still holding the old reference keeps
            // the disposed one.
            this.disposables.dispose();
            this.disposables = new io.reactivex.disposables.CompositeDisposable();
        }
    }
}
