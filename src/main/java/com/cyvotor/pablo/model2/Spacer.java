/*
 * Field-less marker class with an explicit, empty, no-argument constructor.
 */
package com.cyvotor.pablo.model2;

public class Spacer {
    public Spacer() {

    }
}
