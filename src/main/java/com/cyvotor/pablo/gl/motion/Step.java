/*
 * Holds one animation step: its type code, its duration in ms, a direction and amplitude for each
 * axis, a scale target and a start time. Tween reads these to drive its output, and the queue asks
 * isDone when to drop the step.
 */
package com.cyvotor.pablo.gl.motion;

public class Step {
    int type; // one of the type constants below

    float duration; // in milliseconds

    // for moving
    int dirX = 1, dirY = 1;
    float amplitudeX = 0, amplitudeY = 0;

    /**
     * Zero means the step has not started; Tween sets it on the step's first update, and isDone
     * returns false until then.
     */
    long startTime = 0;
    // for scaling
    float targetValue = 1f;

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStartTime(long time) { this.startTime = time; }
    public void setAmplitudeX(float amplitudeX) {
        this.amplitudeX = amplitudeX;
    }
    public void setDirX(int dirX) {
        this.dirX = dirX;
    }
    public void setAmplitudeY(float amplitudeY) {
        this.amplitudeY = amplitudeY;
    }
    public void setDirY(int dirY) { this.dirY = dirY; }
    public void setTargetValue(float targetValue) { this.targetValue = targetValue; }

    public int getType() {
        return type;
    }

    public float getDuration() {
        return duration;
    }

    public int getDirX() { return dirX; }
    public int getDirY() { return dirY; }
    public float getAmplitudeX() {
        return amplitudeX;
    }
    public float getAmplitudeY() {
        return amplitudeY;
    }

    public long getStartTime() { return startTime; }
    public float getTargetValue() { return targetValue; }

    public boolean isDone() {
        // The test is strictly greater: a 300 ms step started at T is done only once more than 300
        // ms have passed.
        return (startTime != 0) && (duration < System.currentTimeMillis() - startTime);
    }

    public static final int FADE_IN = 1;
    public static final int FADE_OUT = 2;
    public static final int MOVE = 3;
    public static final int ATTRACT = 4;
    public static final int INTERPOLATE = 5;
    public static final int SEEK = 6;
}
