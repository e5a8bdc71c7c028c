/*
 * Progress callbacks that ListenerHub calls to advance, jump, pause and finish.
 */
package com.cyvotor.pablo.component.view.listener;

public interface ProgressListener {
    public void next();

    public void jumpTo(int position);

    public void pause();

    public void finish();
}
