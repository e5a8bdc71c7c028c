/*
 * Holds one float array of drawing colors, passed through by reference without copying.
 */
package com.cyvotor.pablo.pixel2d.nativeData;

public class GLColorData {
	private float[] drawingColors;

	public float[] getDrawingColors() {
		return drawingColors;
	}

	public void setDrawingColors(float[] drawingColors) {
		this.drawingColors = drawingColors;
	}
}
