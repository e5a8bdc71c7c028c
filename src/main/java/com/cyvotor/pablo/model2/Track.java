/*
 * Holds a title, an int duration and an explicit flag, all assigned only in the constructor.
 */
package com.cyvotor.pablo.model2;

public class Track {
    private String title;
    private int durationSeconds;
    private boolean explicit;

    public String getTitle() {
        return title;
    }

    public int getDurationSeconds() {
        return durationSeconds;
    }

    public Track(String title, int durationSeconds, boolean explicit) {
        this.title = title;
        this.durationSeconds = durationSeconds;
        this.explicit = explicit;
    }
}
