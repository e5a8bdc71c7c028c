/*
 * Holds one Paint per instance and exposes no methods or accessors.
 */
package com.cyvotor.pablo.presentation.pixelation;

import android.graphics.Paint;

public class PixelationPainter {
    private Paint paint = new Paint();

}
