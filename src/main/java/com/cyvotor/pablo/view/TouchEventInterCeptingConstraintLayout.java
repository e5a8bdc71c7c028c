/*
 * Adds no behaviour of its own to ConstraintLayout: each of its three constructors only forwards
 * its arguments to the matching superclass constructor, so layout and touch dispatch are exactly
 * ConstraintLayout's.
 */
package com.cyvotor.pablo.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

public class TouchEventInterCeptingConstraintLayout extends ConstraintLayout {
    public TouchEventInterCeptingConstraintLayout(final Context context) {
        super(context);
    }

    public TouchEventInterCeptingConstraintLayout(final Context context,
                                                  final AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchEventInterCeptingConstraintLayout(final Context context,
                                                  final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
