/*
 * Persists one colored pixel as a Realm object keyed by pathKey. mapToModel converts it into the
 * app's ColorPixelIndexData and keeps only the color index, the current color and the x/y position
 * wrapped in a Point. pathId and stackIndex stay on the stored row but are not carried into that
 * model. stackIndex is read only by compareTo, to order items.
 */
package com.cyvotor.pablo.db.model;

import android.graphics.Point;

import com.cyvotor.pablo.model.ColorPixelIndexData;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PixelDrawingItemRealmModel extends RealmObject implements Mapper<ColorPixelIndexData>, Comparable<PixelDrawingItemRealmModel> {
    @PrimaryKey
    private String pathKey;
    private int pathId;
    private int stackIndex;
    private int colorIndex;
    private int color;
    private int positionX;
    private int positionY;

    public void setPathKey(String pathKey) {
        this.pathKey = pathKey;
    }

    public String getPathKey() {
        return pathKey;
    }

    public void setPathId(int pathId) {
        this.pathId = pathId;
    }

    public int getPathId() {
        return pathId;
    }

    public void setStackIndex(int stackIndex) {
        this.stackIndex = stackIndex;
    }

    public int getStackIndex() {
        return stackIndex;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setPositionX(int positionX) {
        this.positionX = positionX;
    }

    public int getPositionX() {
        return positionX;
    }

    public void setPositionY(int positionY) {
        this.positionY = positionY;
    }

    public int getPositionY() {
        return positionY;
    }

    /**
     * Realm needs a public no-argument constructor to create instances of this class.
     */
    public PixelDrawingItemRealmModel() {
    }

    @Override
    public String toString() {
        // Example: colorIndex 2, color 255, x 4 and y 7 give "2 255 (4 ,7)".
        return colorIndex + " " + color + " (" + positionX + " ," + positionY + ")";
    }

    /**
     * Parameters come in the order colorIndex, x, y, color, which differs from the field order.
     * pathKey stays null and pathId and stackIndex stay 0, so callers set them separately.
     */
    public PixelDrawingItemRealmModel(int colorIndex, int positionX, int positionY, int color) {
        this.colorIndex = colorIndex;
        this.positionY = positionY;
        this.positionX = positionX;
        this.color = color;
    }

    @Override
    public int compareTo(PixelDrawingItemRealmModel pixelDrawingItemRealmModel) {
        if (stackIndex > pixelDrawingItemRealmModel.getStackIndex()) {
            return 1;
        } else if (stackIndex < pixelDrawingItemRealmModel.getStackIndex()) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public ColorPixelIndexData mapToModel() {
        return ColorPixelIndexData.builder()
                .setColorIndex(getColorIndex())
                .setPoint(new Point(getPositionX(), getPositionY()))
                .setCurrentColor(getColor())
                .build();
    }
}
