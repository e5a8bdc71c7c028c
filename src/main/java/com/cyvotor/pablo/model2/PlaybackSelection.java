/*
 * Bundles a Destination with an autoplay flag and an optional SchemeAction, all set only by the
 * constructors.
 */
package com.cyvotor.pablo.model2;

import com.cyvotor.pablo.navigation.Destination;
import com.cyvotor.pablo.navigation.SchemeAction;

public class PlaybackSelection {
    private Destination track;
    private boolean autoplay;
    private SchemeAction metadata;

    public Destination getTrack() {
        return track;
    }

    public SchemeAction getMetadata() {
        return metadata;
    }

    public PlaybackSelection(Destination track, boolean autoplay) {
        // The two-argument form passes null metadata, so getMetadata returns null for selections
        // built this way.
        this(track, autoplay, null);
    }

    public PlaybackSelection(Destination track, boolean autoplay, SchemeAction metadata) {
        this.track = track;
        this.autoplay = autoplay;
        this.metadata = metadata;
    }
}
