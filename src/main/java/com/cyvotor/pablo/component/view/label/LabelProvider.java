/*
 * Supplies a display label string for an integer position.
 */
package com.cyvotor.pablo.component.view.label;

public interface LabelProvider {
    public String labelFor(int position);
}
