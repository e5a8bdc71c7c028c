/*
 * Single no-argument callback that ListenerHub.reset forwards to.
 */
package com.cyvotor.pablo.component.view.listener;

public interface ResetListener {
    public void reset();
}
