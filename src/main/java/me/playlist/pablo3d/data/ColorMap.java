/*
 * Keeps five parallel int arrays that describe palette colors and, on request, builds a map of
 * PaletteColor objects keyed by color id. The arrays are stored as given, so building the map
 * later reflects whatever the arrays hold at that moment.
 */
package me.playlist.pablo3d.data;

import java.util.HashMap;
import java.util.Map;

public class ColorMap {
    private int[] ids;
    private int[] rs;
    private int[] gs;
    private int[] bs;
    private int[] remainCounts;

    public ColorMap() {

    }

    /**
     * These are reference assignments, not copies, so later edits to the caller's arrays show up
     * in the next getColorInfoMap result.
     */
    public void setMap(int[] colorIds, int[] rs, int[] gs, int[] bs, int[] remainCounts) {
        this.ids = colorIds;
        this.rs = rs;
        this.gs = gs;
        this.bs = bs;
        this.remainCounts = remainCounts;
    }

    /**
     * Returns null until setMap has supplied ids. A new map is built on each call; a repeated id
     * keeps the last entry, and an array shorter than ids throws ArrayIndexOutOfBoundsException.
     */
    public Map<Integer, PaletteColor> getColorInfoMap() {
        if (this.ids == null) {
            return null;
        }
        Map<Integer, PaletteColor> colorInfoMap = new HashMap<Integer, PaletteColor>();
        for (int colorIdx = 0; colorIdx < this.ids.length; colorIdx++) {
            PaletteColor color = new PaletteColor();
            color.setColorInfo(this.ids[colorIdx], this.rs[colorIdx], this.gs[colorIdx], this.bs[colorIdx], this.remainCounts[colorIdx]);
            colorInfoMap.put(this.ids[colorIdx], color);
        }
        return colorInfoMap;
    }
}
