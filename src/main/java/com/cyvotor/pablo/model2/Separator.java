/*
 * Field-less marker class; instances carry meaning only through their type.
 */
package com.cyvotor.pablo.model2;

public class Separator {
}
