/*
 * Buffers three kinds of pending pixel work between producers and a consumer that drains them in
 * batches. Paint events go into a concurrent queue through enqueue and come out through drain.
 * ColorPoint and PointColor pairs collect in plain lists and come out through their own drain
 * methods. Every public method is synchronized on the buffer. Each drain returns a list owned by
 * the buffer that is cleared by the next drain of the same kind.
 */
package com.cyvotor.pablo.pixel2d;

import android.graphics.Point;

import com.cyvotor.pablo.pixel2d.business.PixelEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class PendingBuffer {

    /**
     * Null entries are skipped when draining, and each drained item is removed by equality from
     * this queue.
     */
    private ConcurrentLinkedQueue<PixelEvent> pending;
    private ArrayList<PixelEvent> drained;
    /**
     * Holds events that enqueue received while the draining flag was set; they are moved into
     * pending before the next event or at the end of a drain.
     */
    private ArrayList<PixelEvent> deferred;
    private AtomicBoolean draining;
    private HashSet<PixelEvent> pendingToRemove;

    private ArrayList<ColorPoint> colorPoints;
    private ArrayList<ColorPoint> drainedColorPoints;
    private HashSet<ColorPoint> colorPointsToRemove;

    private ArrayList<PointColor> pointColors;
    private ArrayList<PointColor> drainedPointColors;
    private HashSet<PointColor> pointColorsToRemove;

    public PendingBuffer() {
        pending = new ConcurrentLinkedQueue<>();
        drained = new ArrayList<>();
        deferred = new ArrayList<>();
        draining = new AtomicBoolean(false);
        pendingToRemove = new HashSet<>();

        colorPoints = new ArrayList<>();
        colorPointsToRemove = new HashSet<>();
        drainedColorPoints = new ArrayList<>();

        pointColors = new ArrayList<>();
        pointColorsToRemove = new HashSet<>();
        drainedPointColors = new ArrayList<>();
    }

    // Events arriving while a drain is running are held back and queued afterwards.
    public synchronized void enqueue(PixelEvent pixelEvent) {
        if (draining.get()) {
            deferred.add(pixelEvent);
        } else {
            if(deferred.size()>0) {
                pending.addAll(deferred);
                deferred.clear();
            }
            pending.add(pixelEvent);
        }
    }

    /**
     * Copies every non-null pending event into the reused drained list, then removes those same
     * events from the queue. The caller must be done with the returned list before calling drain
     * again, because the next call clears it.
     */
    public synchronized ArrayList<PixelEvent> drain() {
        draining.set(true);
        drained.clear();
        for (PixelEvent pixelEvent : pending) {
            if(pixelEvent!=null) {
                drained.add(pixelEvent);
                pendingToRemove.add(pixelEvent);
            }
        }
        // Removal runs as a second pass over a set rather than during the first loop, so the queue
        // is not changed while it is being iterated.
        for (PixelEvent pixelEvent : pendingToRemove) {
            if(pixelEvent!=null) {
                pending.remove(pixelEvent);
            }
        }
        pendingToRemove.clear();
        draining.set(false);
        // Deferred events go back into pending only after the drained batch has been taken, so
        // they wait for the next drain.
        if(deferred.size()>0) {
            pending.addAll(deferred);
            deferred.clear();
        }
        return drained;
    }

    ///Color Points
    public synchronized void addColorPoint(int color, Point point) {
        ColorPoint colorPoint = new ColorPoint();
        colorPoint.setColor(color);
        colorPoint.setPoint(point);
        colorPoints.add(colorPoint);
    }

    /**
     * Only entries with a non-null point are drained. An entry with a null point stays in
     * colorPoints and is skipped again on every later drain. ColorPoint does not override equals,
     * so the removal pass matches instances by identity.
     */
    public synchronized ArrayList<ColorPoint> drainColorPoints() {
        drainedColorPoints.clear();
        for (ColorPoint colorPoint : colorPoints) {
            if(colorPoint!=null && colorPoint.getPoint()!=null) {
                drainedColorPoints.add(colorPoint);
                colorPointsToRemove.add(colorPoint);
            }
        }
        for (ColorPoint colorPoint : colorPointsToRemove) {
            if(colorPoint!=null) {
                colorPoints.remove(colorPoint);
            }
        }
        colorPointsToRemove.clear();
        return drainedColorPoints;
    }

    /**
     * An inner (non-static) class, so instances are tied to this buffer; they are created only by
     * addColorPoint.
     */
    public class ColorPoint {
        int color;
        Point point;

        public void setColor(int color) {
            this.color = color;
        }

        public void setPoint(Point point) {
            this.point = point;
        }

        public int getColor() {
            return color;
        }

        public Point getPoint() {
            return point;
        }
    }

    //Point Colors
    public synchronized void addPointColor(Point point, int color) {
        PointColor pointColor = new PointColor();
        pointColor.setPoint(point);
        pointColor.setColor(color);
        pointColors.add(pointColor);
    }

    /**
     * Works like drainColorPoints: entries with a null point remain in the list, and the returned
     * list is reused and cleared on the next call.
     */
    public synchronized ArrayList<PointColor> drainPointColors() {
        drainedPointColors.clear();
        for (PointColor pixelEvent : pointColors) {
            if(pixelEvent!=null && pixelEvent.getPoint()!=null) {
                drainedPointColors.add(pixelEvent);
                pointColorsToRemove.add(pixelEvent);
            }
        }
        for (PointColor pixelEvent : pointColorsToRemove) {
            if(pixelEvent!=null) {
                pointColors.remove(pixelEvent);
            }
        }
        pointColorsToRemove.clear();
        return drainedPointColors;
    }

    public class PointColor {
        Point point;
        int color;

        public void setColor(int color) {
            this.color = color;
        }

        public void setPoint(Point point) {
            this.point = point;
        }

        public int getColor() {
            return color;
        }

        public Point getPoint() {
            return point;
        }
    }
}
