/*
 * Fills the eight-connected region around a tap whose pixels have a color index equal to the
 * selected color's group index, on an RxJava io thread. runFill handles the seed and every polled
 * point alike through fillRegion, so only accepted pixels spread the fill and the region's color
 * boundary stops it. A successful finish resets the listener, clears the queue and plays the
 * right-color sound; an error only resets and clears.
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

public class RegionFill extends PaintStrategy {


    public RegionFill(ColorPaintBO bo, PaintEvents adder) {
        super(bo, adder);
    }

    /**
     * Shows the result color as passed in, with no per-pixel lookup.
     */
    @Override
    public int getDisplayColor(int x, int y, int resultColor) {
        return resultColor;
    }

    @Override
    public int getResultColor(int x, int y, int selectedColor) {
        return paintBO.pixelData.getGroupIndexOfIndex(selectedColor);
    }

    /**
     * Only the color index is compared, with no isMatching check, so pixels that already hold
     * their color stay acceptable and keep the region connected.
     */
    @Override
    public boolean canPaint(int x, int y, int color) {
        return paintBO.pixelData.getColorIndexAt(x,y) == color;
    }

    @Override
    public void paint(int paintX, int paintY, int selectedIndex) {
        startFill(paintX, paintY, selectedIndex);
    }

    private void startFill(final int paintX, final int paintY, final int selectedIndex) {
        final FloodQueue queue = new FloodQueue(paintBO.pixelData.getBitmapWidth());
        adder.disposables.add(Single.fromCallable(() -> runFill(queue, paintX,paintY, selectedIndex)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe((aBoolean) -> {
            onFillDone(queue, aBoolean);
        }, (throwable) -> {
            onFillError(queue, throwable);
        }));
    }

    private Boolean runFill(FloodQueue queue, int paintX, int paintY, int selectedIndex) {
        fillRegion(queue, new Point(paintX, paintY), selectedIndex);

        while (!queue.queue.isEmpty() && !stopped) {
            fillRegion(queue, queue.queue.poll(), selectedIndex);
        }

        return true;
    }

    /**
     * The sound plays on every successful finish, including fills that painted nothing or were
     * ended early by stopped, since runFill always returns true.
     */
    private void onFillDone(FloodQueue queue, Boolean aBoolean) {
        adder.notifyReset();
        queue.queue.clear();

        com.tencent.mm.opensdk.utils.Log.d("RightColorSound", "Case :" + PixelTool.easy_region.getName());
        PicassoApplication.getInstance().playRightColorSound();
    }

    private void onFillError(FloodQueue queue, Throwable throwable) {
        adder.notifyReset();
        queue.clear();
    }

    private void fillRegion(FloodQueue queue, Point pixel, int selectedIndex) {
        int x = pixel.x;
        int y = pixel.y;
        if (!paintBO.isInBounds(x, y))
            return;

        int resultColor = getResultColor(x, y, selectedIndex);
        if (canPaint(x, y, resultColor)) {
            int before = paintBO.getExpectedColor(x, y);
            // pixels that already hold the expected color are not recorded again
            if (paintBO.colorGrid[x][y] != before) {
                paintBO.changes.add(new PixelItemHistory(new PixelDrawingItemRealmModel(before, x, y, paintBO.pixelData.getColorAt(paintBO.getExpectedColor(x,y)))));
                // The grid gets the expected color, the same value that storage and the listener
                // receive below.
                paintBO.colorGrid[x][y] = paintBO.getExpectedColor(x, y);
                paintBO.recordChange(x, y, before);

                if (adder != null) {
                    adder.selectCell(x,y);
                    paintBO.storage.addItem(x, y, paintBO.getExpectedColor(x, y));
                    adder.notifyPaint(x, y, paintBO.getExpectedColor(x, y));
                }
            }

            // Enqueued whether or not this pixel was just changed, so the fill crosses pixels that
            // already held their expected color.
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
