/*
 * Holds a grid's vertex floats and short indices, set together in one call and returned by
 * reference.
 */
package com.cyvotor.pablo.pixel2d.nativeData;

public class GridCoordinate {
	short[] gridIndices;
	float[] gridVertices;

	public float[] getGridVertices() {
		return gridVertices;
	}

	public short[] getGridIndices() {
		return gridIndices;
	}

	public void setGridVertices(float[] vertices, short[] indices) {
		this.gridIndices = indices;
		this.gridVertices = vertices;
	}
}
