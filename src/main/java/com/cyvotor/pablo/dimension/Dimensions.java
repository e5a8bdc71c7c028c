package com.cyvotor.pablo.dimension;

/**
 * Contents types of an item, as stored in its contentsType field. 0 means the type was never set.
 */
public class Dimensions {

    public enum DimensionType {
        TYPE_2D(1, "2D"),
        TYPE_3D(2, "3D");

        private final int value;
        private final String label;

        DimensionType(int value, String label) {
            this.value = value;
            this.label = label;
        }

        public int getValue() {
            return value;
        }

        /**
         * The label of a contents type value; any value that is not the 3D type is a 2D item.
         */
        public static String labelFor(int value) {
            return value == TYPE_3D.value ? TYPE_3D.label : TYPE_2D.label;
        }
    }
}
