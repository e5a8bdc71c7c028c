/*
 * Seek callbacks: start, move to an integer position, and end; driven by ListenerHub.
 */
package com.cyvotor.pablo.component.view.listener;

public interface SeekListener {
    public void seekStart();

    public void seekTo(int position);

    public void seekEnd();
}
