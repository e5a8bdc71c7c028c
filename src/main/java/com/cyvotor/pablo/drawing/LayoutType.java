/*
 * Maps each layout name to a factory that builds the Drawer for it from a shared DrawState and
 * FillOptions. Every constant overrides create with its own concrete drawer, and callers pass the
 * constant to DrawingBuilder.addDrawer.
 */
package com.cyvotor.pablo.drawing;

/**
 * Layout types, each creating its own Drawer.
 */

public enum LayoutType {
    LINEAR_XY(LinearDrawer2.class) {
        @Override
        public Drawer create(DrawState state, FillOptions fill) {
            return new LinearDrawer2(state, fill);
        }
    },
    CENTER_CIRCLE(CircleDrawer.class) {
        @Override
        public Drawer create(DrawState state, FillOptions fill) {
            return new CircleDrawer(state, fill);
        }
    },
    CENTER_RECT(CenterRectStrategy.class) {
        @Override
        public Drawer create(DrawState state, FillOptions fill) {
            return new CenterRectStrategy(state, fill);
        }
    },

    /**
     * The drawer is chosen by create, not by the class argument. HEART and RANDOM_HEART record
     * CenterRectStrategy but build an ExpandDrawer and a RandomHeartStrategy.
     */
    HEART(CenterRectStrategy.class) {
        @Override
        public Drawer create(DrawState state, FillOptions fill) {
            return new ExpandDrawer(state, fill);
        }
    },

    RANDOM_HEART(CenterRectStrategy.class) {
        @Override
        public Drawer create(DrawState state, FillOptions fill) {
            return new RandomHeartStrategy(state, fill);
        }
    },
    COLOR_ORDER(LinearDrawer.class) {
        @Override
        public Drawer create(DrawState state, FillOptions fill) {
            return new LinearDrawer(state, fill);
        }
    }
    ;
    private final Class itemClass;

    private LayoutType(Class itemClass) {
        this.itemClass = itemClass;
    }

    /**
     * Any new constant must supply a body that overrides this.
     */
    public abstract Drawer create(DrawState state, FillOptions fill);
}
