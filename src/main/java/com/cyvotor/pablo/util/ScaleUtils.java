/*
 * Scales an int by a factor and rounds half up for positive products: 10 × 1.25 = 12.5 gives 13.
 */
package com.cyvotor.pablo.util;

public class ScaleUtils {
	public static int scaleRound(int targetNumber, float scale) {
		return (int) ((targetNumber * scale) + 0.5);
	}
}
