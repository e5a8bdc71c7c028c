/*
 * Runs a color-index flood fill on an RxJava io thread: paint seeds a FloodQueue, runFill drains
 * it, and both the success and the error path reset the PaintEvents listener and clear the queue.
 * Each accepted pixel gets a history entry in paintBO.changes, a colorGrid write, a recordChange
 * call and listener events. The stopped flag from PaintStrategy is checked between polls, so
 * setting it ends the fill after the current pixel.
 */
package com.cyvotor.pablo.pixel2d.fill;

import android.graphics.Point;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.PixelTool;
import com.cyvotor.pablo.db.model.PixelDrawingItemRealmModel;
import com.cyvotor.pablo.pixel2d.business.FloodQueue;
import com.cyvotor.pablo.pixel2d.business.PaintEvents;
import com.cyvotor.pablo.pixel2d.business.PixelItemHistory;
import com.cyvotor.pablo.pixel2d.paint.ColorPaintBO;
import com.cyvotor.pablo.pixel2d.paint.PaintStrategy;

import io.reactivex.Single;

/**
 * Flood fill over eight-connected pixels from a seed that canPaint accepts. It writes each accepted
 * pixel's expected color, and rejected pixels still pass the fill on, so every pixel of the color
 * in the picture is filled, as the paint-package OneColorFill does.
 */
public class OneColorFill extends PaintStrategy {


    public OneColorFill(ColorPaintBO bo, PaintEvents adder) {
        super(bo, adder);
    }

    @Override
    public int getDisplayColor(int x, int y, int resultColor) {
        return paintBO.getExpectedColor(x,y);
    }

    @Override
    public int getResultColor(int x, int y, int selectedColor) {
        return paintBO.pixelData.getGroupIndexOfIndex(selectedColor);
    }

    /**
     * Accepts a pixel only while isMatching is false for the group of color and the pixel's own
     * color index equals color; the fill passes the already grouped result here, so if
     * getGroupIndexOfIndex maps 7 to 3, a pixel needs color index 3.
     */
    @Override
    public boolean canPaint(int x, int y, int color) {
        return !paintBO.isMatching(x, y, paintBO.pixelData.getGroupIndexOfIndex(color)) && paintBO.pixelData.getColorIndexAt(x,y) == color;
    }

    @Override
    public void paint(int paintX, int paintY, int selectedIndex) {
        startFill(paintX, paintY, selectedIndex);
    }

    /**
     * The Disposable goes into adder.disposables so the listener can dispose a running fill; with
     * no observeOn, onFillDone and onFillError run on the io thread.
     */
    private void startFill(final int paintX, final int paintY, final int selectedIndex) {
        final FloodQueue queue = new FloodQueue(paintBO.pixelData.getBitmapWidth());
        adder.disposables.add(Single.fromCallable(() -> runFill(queue, paintX,paintY, selectedIndex)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe((aBoolean) -> {
            onFillDone(queue, aBoolean);
        }, (throwable) -> {
            onFillError(queue, throwable);
        }));
    }

    private Boolean runFill(FloodQueue queue, int paintX, int paintY, int selectedIndex) {
        fillPixel(queue, new Point(paintX, paintY), selectedIndex);

        // Every in-bounds polled point enqueues eight more, so the loop drains only if
        // FloodQueue.enqueue drops points it has already seen; otherwise only stopped ends it.
        while (!queue.queue.isEmpty() && !stopped) {
            fillNeighbors(queue, queue.queue.poll(), selectedIndex);
        }

        return true;
    }

    private void onFillDone(FloodQueue queue, Boolean aBoolean) {
        adder.notifyReset();
        queue.clear();
    }

    private void onFillError(FloodQueue queue, Throwable throwable) {
        adder.notifyReset();
        queue.clear();
    }

    /**
     * Seed step: if the seed is out of bounds or rejected by canPaint, nothing is enqueued and
     * runFill returns at once.
     */
    private void fillPixel(FloodQueue queue, Point pixel, int selectedIndex) {
        int x = pixel.x;
        int y = pixel.y;
        if (!paintBO.isInBounds(x, y))
            return;


        int resultColor = getResultColor(x, y, selectedIndex);
        if (canPaint(x, y, resultColor)) {
            int before = paintBO.getExpectedColor(x, y);
            paintBO.changes.add(new PixelItemHistory(new PixelDrawingItemRealmModel(before, x, y, paintBO.pixelData.getColorAt(paintBO.getExpectedColor(x,y)))));
            paintBO.colorGrid[x][y] = before;

            if (adder != null) {
                // The expected color is read again after colorGrid is written; if it differs from
                // before, completion is reported, otherwise the cell is selected and stored and
                // the right-color sound plays, which happens nowhere else in the fill.
                if ((before != paintBO.getExpectedColor(x, y))) {
                    adder.notifyCompletion();
                } else {
                    adder.selectCell(x,y);
                    paintBO.storage.addItem(x, y, before);

                    com.tencent.mm.opensdk.utils.Log.d("RightColorSound", "Case : " + PixelTool.easy_one_color.getName());
                    PicassoApplication.getInstance().playRightColorSound();
                }

                adder.notifyPaint(x, y, before);
            }
            paintBO.recordChange(x, y, before);

            // Neighbors are queued only from a painted seed, in all eight directions including
            // diagonals.
            queue.enqueue(x - 1, y);
            queue.enqueue(x + 1, y);
            queue.enqueue(x, y - 1);
            queue.enqueue(x, y + 1);
            queue.enqueue(x - 1, y - 1);
            queue.enqueue(x - 1, y + 1);
            queue.enqueue(x + 1, y - 1);
            queue.enqueue(x + 1, y + 1);
        }
    }

    /**
     * Unlike the seed step, recordChange runs before the listener events and no sound plays.
     */
    private void fillNeighbors(FloodQueue queue, Point pixel, int selectedIndex) {
        int x = pixel.x;
        int y = pixel.y;
        // Out-of-bounds points end here before any enqueue, which stops the fill at the edges;
        // from (0,0), five of the eight queued neighbors end here.
        if (!paintBO.isInBounds(x, y))
            return;

        int resultColor = getResultColor(x, y, selectedIndex);
        if (canPaint(x, y, resultColor)) {
            int before = paintBO.getExpectedColor(x, y);
            paintBO.changes.add(new PixelItemHistory(new PixelDrawingItemRealmModel(before, x, y, paintBO.pixelData.getColorAt(paintBO.getExpectedColor(x,y)))));
            paintBO.colorGrid[x][y] = before;
            paintBO.recordChange(x, y, before);

            if (adder != null) {
                if ((before != paintBO.getExpectedColor(x, y))) {
                    adder.notifyCompletion();
                } else {
                    adder.selectCell(x,y);
                    paintBO.storage.addItem(x, y, before);
                }

                adder.notifyPaint(x, y, before);
            }
        }

        // neighbours are queued even when this pixel was not painted
        queue.enqueue(x - 1, y);
        queue.enqueue(x + 1, y);
        queue.enqueue(x, y - 1);
        queue.enqueue(x, y + 1);
        queue.enqueue(x - 1, y - 1);
        queue.enqueue(x - 1, y + 1);
        queue.enqueue(x + 1, y - 1);
        queue.enqueue(x + 1, y + 1);
    }
}
