/*
 * Accumulates time over start and stop segments using wall-clock milliseconds. start records a
 * start time, and stop(false) adds the segment to totalMillis. getElapsedMillis adds any running
 * segment on top of that total.
 */
package com.cyvotor.pablo.pixel2d;

/**
 * Util for stopwatch
 *
 */
public class Stopwatch {
    private long startMillis;
    private long lastSegmentMillis;
    private long totalMillis;
    private boolean running = false;

    public boolean isRunning() {
        return running;
    }

    public void start() {
        if (running) {
            return;
        }
        startMillis = System.currentTimeMillis();
        running = true;
    }

    public void stop(boolean reset) {
        // With reset true, the running segment is dropped but totalMillis is kept.
        if (reset) {
            running = false;
            startMillis = 0;
            lastSegmentMillis = 0;
            return;
        }
        if (!running) {
            return;
        }
        if(startMillis != 0) {
            lastSegmentMillis = System.currentTimeMillis() - startMillis;
        }
        totalMillis += lastSegmentMillis;
        running = false;
        startMillis = 0;
        lastSegmentMillis = 0;
    }

    public void setTotalMillis(long timeInMills) {
        this.totalMillis = timeInMills;
    }

    public long getElapsedMillis() {
        long sinceStart = 0;
        // Example: a total of 5000 with a start 2000 ms ago gives 7000.
        if (startMillis != 0) {
            sinceStart = System.currentTimeMillis() - startMillis;
        }
        return totalMillis + sinceStart;
    }

    public long getTotalMillis() {
        // lastSegmentMillis is zeroed on every exit from stop, so this returns totalMillis without
        // any running segment.
        return totalMillis + lastSegmentMillis;
    }

    public void reset() {
        // Leaves running as it is, so a running stopwatch then adds nothing until it is stopped
        // and started again.
        lastSegmentMillis = 0L;
        totalMillis = 0L;
        startMillis = 0L;
    }
}
