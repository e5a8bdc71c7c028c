/*
 * Holds a position plus repeating and active flags, all assigned in the constructor.
 */
package com.cyvotor.pablo.model2;

public class TrackState {
    private int position;
    private boolean repeating;
    /**
     * The constructor always assigns this field, so the true initializer is replaced by the
     * argument.
     */
    private boolean active = true;

    public int getPosition() {
        return position;
    }

    public boolean isActive() {
        return active;
    }

    public TrackState(int position, boolean repeating, boolean active) {
        this.position = position;
        this.repeating = repeating;
        this.active = active;
    }
}
