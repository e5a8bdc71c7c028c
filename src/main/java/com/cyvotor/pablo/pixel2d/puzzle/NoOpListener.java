/*
 * Implements every ProgressListener callback with an empty body, for states whose progress events
 * should be ignored.
 */
package com.cyvotor.pablo.pixel2d.puzzle;

import com.cyvotor.pablo.model.IntValueHolder;

/** No-op {@link ProgressListener}. */
public class NoOpListener implements ProgressListener {
    @Override
    public void onComplete() {
    }

    @Override
    public void onGridApplied() {
    }

    @Override
    public void onCellCompleted(IntValueHolder currentIndex, IntValueHolder nextIndex) {
    }

    @Override
    public void onCellUndone(IntValueHolder prevIndex) {
    }
}
