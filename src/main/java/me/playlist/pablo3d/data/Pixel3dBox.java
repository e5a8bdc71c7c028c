/*
 * Describes one box in a 3D grid: a Pixel3dCoordinate position, a sequence number and a color id.
 * setInfos fills all three at once and creates a new coordinate object, while the separate setters
 * can change each part on its own.
 */
package me.playlist.pablo3d.data;

public class Pixel3dBox {
    private Pixel3dCoordinate coordinate;
    private int sequence;
    private int colorId;

    /**
     * A new coordinate object is created on every call, so a coordinate obtained earlier from
     * getCoordinate is no longer the one this box refers to.
     */
    public void setInfos(int x, int y, int z, int sequence, int colorId) {
        this.coordinate = new Pixel3dCoordinate();
        this.coordinate.setInfos(x, y, z);
        this.sequence = sequence;
        this.colorId = colorId;
    }

    public Pixel3dCoordinate getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(Pixel3dCoordinate coordinate) {
        this.coordinate = coordinate;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * Reads the coordinate directly, so calling it before setInfos or setCoordinate has set one
     * fails with a NullPointerException.
     */
    @Override
    public String toString() {
        return String.format("coord %d, %d, %d, seq %d, colorId %d", this.coordinate.getX(), this.coordinate.getY(), this.coordinate.getZ(), this.sequence, this.colorId);
    }
}
