/*
 * Region tool that, starting at the tapped cell, colours every cell reachable through its eight
 * neighbours whose expected index equals the chosen colour. paint starts a flood on the io
 * scheduler with a fresh FloodQueue. floodStep updates the grid, history, tracker, storage and
 * events for each changed cell, and finishFill sends a reset and plays the right-colour sound.
 * Nothing here blocks a second fill from starting while one runs, and all fills share the
 * ColorPaintBO state.
 */
package com.cyvotor.pablo.pixel2d.paint;

import android.graphics.Point;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.PixelTool;
import com.cyvotor.pablo.db.model.PixelDrawingItemRealmModel;
import com.cyvotor.pablo.pixel2d.business.FloodQueue;
import com.cyvotor.pablo.pixel2d.business.PaintEvents;
import com.cyvotor.pablo.pixel2d.business.PixelItemHistory;

import io.reactivex.Single;

public class RegionColorFill extends PaintStrategy {

    public RegionColorFill(final ColorPaintBO colorPaintBO, final PaintEvents colorAdders) {
        super(colorPaintBO, colorAdders);
    }

    @Override
    public int getDisplayColor(int px, int py, int color) {
        return color;
    }

    @Override
    public int getResultColor(int posX, int posY, int color) {
        return color;
    }

    @Override
    public boolean canPaint(int posX, int posY, int color) {
        // Only the expected index is checked, not the grid, so cells already holding the colour
        // still pass and let the region spread through them.
        return paintBO.getExpectedColor(posX, posY) == color;
    }

    @Override
    public void paint(int px, int py, int color) {
        // Clearing stopped lets a new fill run after resetStrategies has stopped an earlier one.
        stopped = false;
        startFill(px, py, color);
    }

    /**
     * Kicks off the fill algorithm. Note that we have to make sure we
     * check the bounds of the bitmap.
     */
    @SuppressWarnings("all")
    private void startFill(final int px, final int py, final int color) {

        final FloodQueue fillQueue = new FloodQueue(paintBO.pixelData.getBitmapWidth());

        // With no observeOn, both callbacks run on the io worker thread; the subscription is held
        // in adder.disposables.
        adder.disposables.add(
            Single.fromCallable(() -> fillTask(fillQueue, px, py, color))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(
                    r -> finishFill(fillQueue, r),
                    e -> onFillError(fillQueue, e)
                )
        );

    }

    @SuppressWarnings("all")
    private Boolean fillTask(final FloodQueue fillQueue, final int x, final int y, final int color) {

        floodStep(fillQueue, new Point(x, y), color);

        // A stop request ends the loop early, leaving painted only the cells reached so far.
        while (!fillQueue.queue.isEmpty() && !stopped)
            floodStep(fillQueue, fillQueue.queue.poll(), color);

        return true;
    }

    /**
     * This runs even when the tapped cell's expected index differs from the colour; in that case
     * floodStep enqueued nothing, so no cell changes, but the reset and sound still happen.
     */
    private void finishFill(final FloodQueue fillQueue, Boolean discard) {

        adder.notifyReset();
        fillQueue.queue.clear();

        com.tencent.mm.opensdk.utils.Log.d("RightColorSound", "Case : " + PixelTool.region_color.getName());
        PicassoApplication.getInstance().playRightColorSound();
    }

    private void onFillError(final FloodQueue fillQueue, Throwable error) {
        adder.notifyReset();
        fillQueue.clear();
    }

    /**
     * Now that we have a queue of pixels to process, need to take one off
     * and process it - making sure that we then put any unpainted matches
     * around it on the queue as well.
     */
    @SuppressWarnings("all")
    private void floodStep(FloodQueue queue, Point pt, int color) {

        final int x = pt.x;
        final int y = pt.y;

        // Don't bother if this isn't a matched colour in the correct
        // area.
        if (!paintBO.isInBounds(x, y))
            return;

        int resultColor = getResultColor(x, y, color);

        // Don't bother if this isn't a matched colour in the correct
        // area.
        if (canPaint(x, y, resultColor))
        {
            // Cells already holding the colour are skipped, so repeated taps add no duplicate
            // history, but their neighbours are still enqueued below.
            if (paintBO.colorGrid[x][y] != resultColor) {
                paintBO.changes.add(new PixelItemHistory(new PixelDrawingItemRealmModel(resultColor, x, y, paintBO.pixelData.getColorAt(paintBO.getExpectedColor(x, y)))));
                paintBO.colorGrid[x][y] = resultColor;
                paintBO.changeTracker.setCell(x, y, resultColor);

                if (adder != null) {
                    if (resultColor == paintBO.getExpectedColor(x, y)) {
                        adder.selectCell(x, y);
                        paintBO.storage.addItem(x, y, resultColor);
                    }
                    else adder.notifyCompletion();

                    adder.notifyPaint(x, y, resultColor);
                }
            }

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

}
