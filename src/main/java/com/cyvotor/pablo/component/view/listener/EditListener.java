/*
 * Callback pair marking the start and end of an edit, driven by ListenerHub.
 */
package com.cyvotor.pablo.component.view.listener;

public interface EditListener {
    public void begin();

    public void end();
}
