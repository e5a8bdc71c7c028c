/*
 * Holds a colour index, a point and its current colour, built through a Lombok builder whose
 * methods are named setColorIndex, setPoint and setCurrentColor.
 */
package com.cyvotor.pablo.model;

import android.graphics.Point;

import lombok.Builder;

@Builder(setterPrefix = "set")
public class ColorPixelIndexData {
    private int colorIndex;
    private Point point;
    private int currentColor;

    public ColorPixelIndexData(int colorIndex, Point point, int currentColor) {
        this.colorIndex = colorIndex;
        this.point = point;
        this.currentColor = currentColor;
    }
}
