/*
 * Numbers five tabs from 0 to 4, and Destination stores these values as its tab indexes.
 */
package com.cyvotor.pablo.navigation;

public enum Tab {

    Library(0),
    Gallery(1),
    My(2),
    Import(3),
    More(4);

    private int value;

    Tab(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
