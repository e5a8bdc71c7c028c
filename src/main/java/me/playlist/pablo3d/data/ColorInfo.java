/*
 * Mutable red, green and blue triple; the no-argument constructor leaves all three zero until
 * setInfos sets them, and the values are stored unchecked.
 */
package me.playlist.pablo3d.data;

public class ColorInfo {
    private int r;
    private int g;
    private int b;

    public ColorInfo() {

    }

    public ColorInfo(int r, int g, int b) {
        setInfos(r, g, b);
    }

    public void setInfos(int r, int g, int b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }

    public int getR() {
        return r;
    }

    public int getG() {
        return g;
    }

    public int getB() {
        return b;
    }
}
