/*
 * Carries the pixel image and the finished drawing item out of DrawingBuilder. The two-argument
 * constructor sets width and height to 720 each. Both stay package-visible and can be replaced
 * after construction.
 */
package com.cyvotor.pablo.drawing;

import com.cyvotor.pablo.model.PixelDrawingItem;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;

public class DrawResult {
    public final PixelImage pixelData;
    public final PixelDrawingItem item;
    int width;
    int height;


    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public DrawResult(PixelImage pixelData, PixelDrawingItem item) {
        this(pixelData, item,720, 720);
    }

    public DrawResult(PixelImage pixelData, PixelDrawingItem item, int width, int height) {
        this.pixelData = pixelData;
        this.item = item;
        this.width = width;
        this.height = height;
    }

}
