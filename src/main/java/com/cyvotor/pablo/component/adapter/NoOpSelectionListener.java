/*
 * Implements SelectionListener with no effect: findPosition always returns -1 and every other call
 * does nothing, so it can be passed wherever a listener is required but no list should react.
 */
package com.cyvotor.pablo.component.adapter;

import com.cyvotor.pablo.model.IntValueHolder;

public class NoOpSelectionListener implements SelectionListener {
    @Override
    public int findPosition(IntValueHolder item) {
        return -1;
    }

    @Override
    public void updateSelection(IntValueHolder selectedItem, IntValueHolder deselectedItem) {

    }

    @Override
    public void markChecked(IntValueHolder item) {

    }

    @Override
    public void markUnchecked(IntValueHolder item) {

    }

    @Override
    public void clearChecked() {

    }
}
