/*
 * Holds one name string, set by the constructor and read through getName.
 */
package com.cyvotor.pablo.model2;

public class PlaylistName {
    private String name;

    public String getName() {
        return name;
    }

    public PlaylistName(String name) {
        this.name = name;
    }
}
