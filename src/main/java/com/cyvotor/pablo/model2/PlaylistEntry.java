/*
 * Pairs a playlist Tab with a selection flag, both fixed at construction; getPlaylist returns the
 * Tab.
 */
package com.cyvotor.pablo.model2;

import com.cyvotor.pablo.navigation.Tab;

public class PlaylistEntry {
    private Tab playlist;
    private boolean selected;

    public Tab getPlaylist() {
        return playlist;
    }

    public PlaylistEntry(Tab playlist, boolean selected) {
        this.playlist = playlist;
        this.selected = selected;
    }
}
