package com.cyvotor.pablo.pixel2d.view.mode;

/**
 * A helper with two modes: activate switches it to its alternate behaviour, deactivate back to its
 * default one.
 */
public interface ActivationListener {
    void activate();

    void deactivate();
}
