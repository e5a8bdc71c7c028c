/*
 * Callback that receives the palette item a user clicked.
 */
package com.cyvotor.pablo.pixel3d;

public interface OnPaletteClickListener {
    void onClick(Pixel3dPaletteItem item);
}
