/*
 * Mutable x, y, z integer triple; all three start at zero and change only together through
 * setInfos, without range checks.
 */
package me.playlist.pablo3d.data;

public class Pixel3dCoordinate {
    private int x;
    private int y;
    private int z;

    public void setInfos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }
}
