/*
 * Mutable palette entry that pairs an index and an RGB triple with a totalCount. Every field is
 * zero until setColorInfo sets all five at once, and nothing checks their ranges or consistency.
 */
package me.playlist.pablo3d.data;

public class PaletteColor {
    private int index;
    private int r;
    private int g;
    private int b;
    private int totalCount;

    public PaletteColor() {

    }

    public void setColorInfo(int index, int r, int g, int b, int totalCount) {
        this.index = index;
        this.r = r;
        this.g = g;
        this.b = b;
        this.totalCount = totalCount;
    }

    public int getIndex() {
        return index;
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

    public int getTotalCount() {
        return totalCount;
    }
}
