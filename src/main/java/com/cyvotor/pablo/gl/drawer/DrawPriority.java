/*
 * Four drawing priority levels, each holding a fixed integer weight.
 */
package com.cyvotor.pablo.gl.drawer;

public enum DrawPriority {

    NORMAL(10000),
    FILTER(20000),
    STICKER(30000),
    BOKEH(40000);

    private int value;

    DrawPriority(int value) {
        this.value = value;
    }
}
