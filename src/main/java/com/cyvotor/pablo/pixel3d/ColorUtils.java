/*
 * Picks black or white text for a background color, and blends a color with given channel values
 * in an overlay style.
 */
package com.cyvotor.pablo.pixel3d;

import android.graphics.Color;

public class ColorUtils {
    /**
     * R * 0.241 + G * 0.691 + B * 0.068 > 0.8
     */
    public static int getContrastColor(int pixelColor) {
        // Weighted brightness in 0..1; pure yellow gives 0.241 + 0.691 = 0.932, so it gets black,
        // while pure green gives 0.691 and gets white.
        float y = Color.red(pixelColor) / 255.0f * 0.241f + Color.green(pixelColor) / 255.0f * 0.691f + Color.blue(pixelColor) / 255.0f * 0.068f;
        return y > 0.8f ? Color.BLACK : Color.WHITE;
    }

    // Scales each channel to 97% and combines it with the given alpha and channel values.
    public static int blendColor(int color, int transparency, int red, int green, int blue)
    {
        final int or = (int) (Color.red(color) * 0.97f + 0.0f);
        final int og = (int) (Color.green(color) * 0.97f + 0.0f);
        final int ob = (int) (Color.blue(color) * 0.97f + 0.0f);
        // Channels under 127 are scaled toward the given value; others use the inverse form. For
        // example, a red channel of 255 becomes 247 after the 97% step, then 255 - 8 * 2 * (255 -
        // 0) / 255 = 239 when red is 0.
        return ((Math.max(0, 255 - (255 - 255) * 2 * (255 - transparency) / 255) & 0xff) << 24) |
                ((((or < 127) ? or * 2 * red / 255 : Math.max(0, 255 - (255 - or) * 2 * (255 - red) / 255)) & 0xff) << 16) |
                ((((og < 127) ? og * 2 * green / 255 : Math.max(0, 255 - (255 - og) * 2 * (255 - green) / 255)) & 0xff) << 8) |
                (((ob < 127) ? ob * 2 * blue / 255 : Math.max(0, 255 - (255 - ob) * 2 * (255 - blue) / 255)) & 0xff);
    }

}
