/*
 * Wraps an int set once at construction; there is no setter.
 */
package com.cyvotor.pablo.model;

public class IntValueHolder {
    private int value;

    public IntValueHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
