/*
 * Converts RGB components held in a CVector to CIE Lab, and Lab back to a packed colour int,
 * through the support library's ColorUtils.
 */
package com.cyvotor.pablo.pixel2d.pixeldata.easy;

import android.support.v4.graphics.ColorUtils;

public class LabConverter {

    public static CVector rgbToLab(CVector rgbPixel) {
        // Components are truncated, not rounded, so 12.9 becomes 12.
        int r = (int) rgbPixel.x;
        int g = (int) rgbPixel.y;
        int b = (int) rgbPixel.z;

        double[] result = new double[3];
        ColorUtils.RGBToLAB(r, g, b, result);
        return new CVector((float) result[0], (float) result[1], (float) result[2]);
    }

    public static int labToRgb(CVector labPixel) {
        return ColorUtils.LABToColor(labPixel.x, labPixel.y, labPixel.z);

    }
}
