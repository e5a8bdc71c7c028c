/*
 * Holds the display state of one palette colour: its index, an opaque ARGB colour, total and
 * remaining counts, and selected and finished flags. Lombok @Data generates the getters, setters
 * for the non-final fields, equals and hashCode.
 */
package com.cyvotor.pablo.pixel3d;

import android.graphics.Color;

import lombok.Data;
import me.playlist.pablo3d.data.PaletteColor;

@Data
public class Pixel3dPaletteItem {
    private final int index;
    private final int color;
    private final int totalCount;
    private int remainCount;
    private boolean selected;
    private boolean finished;

    public Pixel3dPaletteItem(int index, int color, int totalCount, int remainCount, boolean selected, boolean finished) {
        this.index = index;
        this.color = color;
        this.totalCount = totalCount;
        this.remainCount = remainCount;
        this.selected = selected;
        this.finished = finished;
    }

    public Pixel3dPaletteItem(PaletteColor pc, int remainCount) {
        this.index = pc.getIndex();
        // Alpha is fixed at 255, so every colour built from a PaletteColor is fully opaque.
        this.color = Color.argb(255, pc.getR(), pc.getG(), pc.getB());
        this.totalCount = pc.getTotalCount();
        this.remainCount = remainCount;

        // finished is set only here, so a later setRemainCount does not update it, and selected
        // keeps its default false.
        finished = this.remainCount == 0;
    }
}
