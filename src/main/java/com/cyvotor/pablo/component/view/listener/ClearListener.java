package com.cyvotor.pablo.component.view.listener;

/**
 * Interface definition for a callback to be invoked on clear.
 */
public interface ClearListener {
    /**
     * ListenerHub.startAll also calls this, right after the view is shown.
     */
    public void clear();
}
