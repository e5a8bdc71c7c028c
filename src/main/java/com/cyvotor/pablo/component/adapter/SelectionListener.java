/*
 * Contract for keeping a color list's selected row and checked rows in step with choices made
 * elsewhere, keyed by color value.
 */
package com.cyvotor.pablo.component.adapter;

import com.cyvotor.pablo.model.IntValueHolder;

public interface SelectionListener {

    int findPosition(IntValueHolder item);

    void updateSelection(IntValueHolder selectedItem, IntValueHolder deselectedItem);

    void markChecked(IntValueHolder item);

    void markUnchecked(IntValueHolder item);

    void clearChecked();
}
