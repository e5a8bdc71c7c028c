package com.cyvotor.pablo.pixel2d.paint;

import android.graphics.Point;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.PixelTool;
import com.cyvotor.pablo.db.model.PixelDrawingItemRealmModel;
import com.cyvotor.pablo.pixel2d.business.FloodQueue;
import com.cyvotor.pablo.pixel2d.business.PaintEvents;
import com.cyvotor.pablo.pixel2d.business.PixelItemHistory;

import io.reactivex.Single;

/**
 * Flood fill over all eight neighbours. It writes only cells whose expected colour equals the
 * chosen one and that do not already hold it.
 */
public class OneColorFill extends PaintStrategy{

    public OneColorFill(final ColorPaintBO colorPaintBO, final PaintEvents colorAdders) {
        super(colorPaintBO, colorAdders);

    }

    @Override
    public int getDisplayColor(int posX, int posY, int color) {
        return paintBO.getExpectedColor(posX, posY);
    }

    @Override
    public int getResultColor(int posX, int posY, int color) {
        // The colour passes through unchanged. canPaint then requires it to equal the expected
        // colour, so only correct cells are written.
        return color;
    }

    @Override
    public boolean canPaint(int posX, int posY, int color) {
        // Rejecting cells that already hold the colour keeps a revisited cell from getting a
        // second history entry.
        return paintBO.isMatching(posX, posY, color) == false && paintBO.getExpectedColor(posX, posY) == color;
    }

    @Override
    public void paint(int px, int py, final int color) {
        stopped = false;
        startFill(px, py, color);
    }

    /**
     * Kicks off the fill algorithm. Note that we have to make sure we
     * check the bounds of the bitmap.
     */
    @SuppressWarnings("unchecked")
    private void startFill(final int px, final int py, final int color) {
        // Each paint gets its own queue; fillTask runs one fill at a time.
        final FloodQueue fillQueue = new FloodQueue(paintBO.pixelData.getBitmapWidth());

        adder.disposables.add(
            Single.fromCallable(() -> fillTask(fillQueue, px, py, color))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(
                    r -> finishFill(fillQueue, r),
                    e -> onFillError(fillQueue, e)
                )
        );
    }

    @SuppressWarnings("unchecked")
    private synchronized Boolean fillTask(final FloodQueue fillQueue, final int x, final int y, final int color) {

        // If the tapped cell cannot be painted, floodStep enqueues nothing and the loop below does
        // not run.
        floodStep(fillQueue, new Point(x, y), color);

        // Later steps use floodStepAll. It enqueues neighbours even of cells it cannot paint, so
        // the spread is not limited to connected matching cells.
        while (!fillQueue.queue.isEmpty() && !stopped)
            floodStepAll(fillQueue, fillQueue.queue.poll(), color);

        return true;
    }

    private void finishFill(final FloodQueue fillQueue, Boolean discard) {

        // A reset is sent once per fill, after all cells are done or the fill stopped.
        adder.notifyReset();
        fillQueue.clear();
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
    private void floodStep(FloodQueue queue, Point pt, int color) {

        final int x = pt.x;
        final int y = pt.y;

        // Don't bother if this isn't a matched colour in the correct
        // area.
        if (!paintBO.isInBounds(x, y))
            return;

        int resultColor = getResultColor(x, y, color);

        if (!canPaint(x, y, resultColor))
            return;

        // Only the tapped cell plays the sound. floodStepAll paints the remaining cells silently.
        paintBO.changes.add(new PixelItemHistory(new PixelDrawingItemRealmModel(resultColor, x, y, paintBO.pixelData.getColorAt(paintBO.getExpectedColor(x, y)))));
        paintBO.colorGrid[x][y] = resultColor;

        if (adder != null) {
            if (resultColor == paintBO.getExpectedColor(x, y)) {
                adder.selectCell(x, y);
                paintBO.storage.addItem(x, y, resultColor);
                com.tencent.mm.opensdk.utils.Log.d("RightColorSound", "Case : " + PixelTool.one_color.getName());
                PicassoApplication.getInstance().playRightColorSound();
            } else
                adder.notifyCompletion();

            adder.notifyPaint(x, y, resultColor);
        }

        paintBO.recordChange(x, y, resultColor);
        queue.enqueue(x - 1, y);
        queue.enqueue(x + 1, y);
        queue.enqueue(x, y - 1);
        queue.enqueue(x, y + 1);

        queue.enqueue(x - 1, y - 1);
        queue.enqueue(x - 1, y + 1);

        queue.enqueue(x + 1, y - 1);
        queue.enqueue(x + 1, y + 1);

    }

    /**
     * Unlike floodStep, this method does not return early when canPaint fails. The neighbour
     * enqueues below always run for in-bounds cells.
     */
    private void floodStepAll(FloodQueue queue, Point pt, int color) {

        final int x = pt.x;
        final int y = pt.y;

        // Don't bother if this isn't a matched colour in the correct
        // area.
        if (!paintBO.isInBounds(x, y))
            return;

        int resultColor = getResultColor(x, y, color);

        // Don't bother if this isn't a matched colour in the correct
        // area.
        if (canPaint(x, y, resultColor)) {
            paintBO.changes.add(new PixelItemHistory(new PixelDrawingItemRealmModel(resultColor, x, y, paintBO.pixelData.getColorAt(paintBO.getExpectedColor(x, y)))));
            paintBO.colorGrid[x][y] = resultColor;
            paintBO.recordChange(x, y, resultColor);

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
