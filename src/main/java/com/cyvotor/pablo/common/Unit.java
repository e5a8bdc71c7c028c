/*
 * The private constructor allows exactly three distinct instances; INSTANCE is the same object as
 * FIRST.
 */
package com.cyvotor.pablo.common;

public class Unit {
    public static final Unit FIRST = new Unit();
    public static final Unit SECOND = new Unit();
    public static final Unit THIRD = new Unit();
    public static final Unit INSTANCE = FIRST;

    private Unit() {}
}
