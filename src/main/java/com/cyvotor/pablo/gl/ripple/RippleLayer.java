/*
 * Abstract base with no members; the ripple effect's frames extend it.
 */
package com.cyvotor.pablo.gl.ripple;

public abstract class RippleLayer {
}
