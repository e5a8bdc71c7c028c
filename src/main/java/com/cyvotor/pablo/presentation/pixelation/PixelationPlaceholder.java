/*
 * Empty class with no fields, methods or constructors of its own.
 */
package com.cyvotor.pablo.presentation.pixelation;

public class PixelationPlaceholder {
}
