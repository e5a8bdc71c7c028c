/*
 * Holds a single MainThreadBus, created when this class is loaded and shared by every caller.
 */
package com.cyvotor.pablo.bus;

public final class BusHolder {
    private static final MainThreadBus instance = new MainThreadBus();

    public static MainThreadBus getInstance() {
        return instance;
    }
}
