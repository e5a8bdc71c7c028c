/*
 * Area tool that fills every cell within a radius of the tapped cell with its expected colour
 * index, working outward in the background and then replaying the changed cells nearest-first.
 * paint sets origin and starts a 4-connected flood on the io scheduler, and floodStep writes
 * colorGrid and collects changed points in pendingPoints. When the flood ends, finishFill or
 * onFillError sorts those points by distance from origin and sends each through paintPixel.
 * fillQueue is non-null only while a fill runs, so a tap during a fill is ignored.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DistanceFillPaint extends PaintStrategy {

    FloodQueue fillQueue;

    /**
     * Orders points by distance from the current origin, so the sort depends on origin still
     * holding the tap of the fill that produced the points.
     */
    private Comparator<Point> distanceComparator = new Comparator<Point>() {
        public int compare(Point p1, Point p2) {
            return compareByDistance(p1, p2);
        }

        @SuppressWarnings("all")
        public int compareByDistance(Point p1, Point p2) {
            double d1 = distanceFromOrigin(p1.x, p1.y);
            double d2 = distanceFromOrigin(p2.x, p2.y);
            if (d1 == d2) {
                return 0;
            } else if (d1 > d2) {
                return 1;
            } else {
                return -1;
            }
        }
    };
    private List<Point> pendingPoints = new ArrayList<>();
    private Point origin = new Point();
    private int radius = 15;

    public DistanceFillPaint(final ColorPaintBO colorPaintBO, final PaintEvents colorAdders) {
        super(colorPaintBO, colorAdders);
        // Radius is a third of the image width with integer division, so width 45 gives 15; a
        // width under 3 gives 0, and then no cell is within range because the check is strict.
        radius = ( paintBO.pixelData.getOriginalSize().x / 3 );
    }

    @Override
    public int getDisplayColor(int px, int py, int color) {
        return paintBO.getExpectedColor(px, py);
    }

    @Override
    public int getResultColor(int px, int py, int color) {
        return paintBO.getExpectedColor(px, py);
    }

    @Override
    public boolean canPaint(int px, int py, int color) {
        return true;
    }

    @Override
    public void paint(int px, int py, int color) {
        startFill(px, py, color);
    }

    private void startFill(final int px, final int py, final int color) {
        if (fillQueue != null) return;
        // stopped is cleared only when a new fill actually starts, so a stop request made during a
        // running fill stays in effect.
        stopped = false;
        origin.set(px, py);
        launchFill(px, py, color);
    }

    private boolean isWithinRadius(int px, int py) {
        return ( Math.sqrt(( origin.x - px ) * ( origin.x - px ) + ( origin.y - py ) * ( origin.y - py )) < radius );
    }

    private double distanceFromOrigin(int px, int py) {
        return Math.sqrt(( origin.x - px ) * ( origin.x - px ) + ( origin.y - py ) * ( origin.y - py ));
    }

    @SuppressWarnings("unchecked")
    private void launchFill(final int px, final int py, final int color) {
        if (fillQueue != null) return;

        pendingPoints.clear();
        fillQueue = new FloodQueue(paintBO.pixelData.getBitmapWidth());

        // The work runs on the io scheduler and, with no observeOn, both callbacks also run on
        // that worker thread; the subscription is held in adder.disposables.
        adder.disposables.add(
            Single.fromCallable(() -> runFill(px, py, color))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(this::finishFill,
                    this::onFillError)
        );

    }

    @SuppressWarnings("unchecked")
    private Boolean runFill(final int x, final int y, final int color) {

        floodStep(fillQueue, new Point(x, y), color);

        // A stop request from resetStrategies ends the loop early, and finishFill still paints the
        // points gathered so far.
        while (!fillQueue.queue.isEmpty() && !stopped)
            floodStep(fillQueue, fillQueue.queue.poll(), color);

        return true;
    }

    private void finishFill(Boolean state) {
        // Sorting by distance makes history, storage and notifyPaint events follow the cell
        // nearest the tap first.
        Collections.sort(pendingPoints, distanceComparator);
        com.annimon.stream.Stream.of(pendingPoints)
            .forEach(this::paintPoint);

        adder.notifyReset();

        fillQueue.queue.clear();
        fillQueue = null;
        com.tencent.mm.opensdk.utils.Log.d("RightColorSound", "Case: " + PixelTool.bomb.getName());
        PicassoApplication.getInstance().playRightColorSound();
    }

    private void paintPoint(final Point point) {
        paintPixel(point.x, point.y);
    }

    private void onFillError(Throwable error) {
        Collections.sort(pendingPoints, distanceComparator);
        com.annimon.stream.Stream.of(pendingPoints)
            .forEach(this::paintSortedPoint);

        adder.notifyReset();

        fillQueue.clear();
        fillQueue = null;
    }

    private void paintSortedPoint(Point point) {
        paintPixel(point.x, point.y);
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
        if (!paintBO.isInBounds(x, y) || !isWithinRadius(x, y))
            return;

        int resultColor = getResultColor(x, y, color);

        if (!canPaint(x, y, resultColor))
            return;

        // Only cells whose grid value differs are written and queued for replay; unchanged cells
        // still pass their neighbours on.
        if (paintBO.colorGrid[x][y] != resultColor) {
            paintBO.colorGrid[x][y] = resultColor;
            pendingPoints.add(new Point(x, y));
        }

        queue.enqueue(x - 1, y);
        queue.enqueue(x + 1, y);
        queue.enqueue(x, y - 1);
        queue.enqueue(x, y + 1);

    }

    private void paintPixel(int px, int py) {

        // floodStep has already set colorGrid, so only history, tracker, storage and events are
        // updated here; the colour is the expected index because getResultColor ignores its colour
        // argument.
        int color = getResultColor(px, py, 0);

        paintBO.changes.add(new PixelItemHistory(new PixelDrawingItemRealmModel(color, px, py, paintBO.pixelData.getColorAt(paintBO.getExpectedColor(px, py)))));
        paintBO.recordChange(px, py, color);

        if (adder != null) {
            adder.selectCell(px, py);
            paintBO.storage.addItem(px, py, color);
            adder.notifyPaint(px, py, color);
        }
    }
}
