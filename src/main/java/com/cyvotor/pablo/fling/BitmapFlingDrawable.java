/*
 * Draws a bitmap for the fling animation at the position, scale and rotation given each frame; its
 * size is the bitmap's, and its rotation pivot, the centre, is fixed at construction.
 */
package com.cyvotor.pablo.fling;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class BitmapFlingDrawable extends FlingDrawable {

    private final Bitmap bitmap;

    private final float centerX;

    private final float centerY;

    public BitmapFlingDrawable(Bitmap bitmap) {

        this.bitmap = bitmap;

        centerX = bitmap.getWidth() / 2F;
        centerY = bitmap.getHeight() / 2F;
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    @Override protected  void drawTransformed(Canvas canvas, Matrix matrix, Paint paint,
                                              float posX, float posY, float scaleX, float scaleY,
                                              float rotation, float progress) {
        // The pre and post calls make points rotate about the centre first, then move to the
        // position, then scale, so the scale also applies to the position.
        matrix.postScale(scaleX, scaleY);
        matrix.preTranslate(posX, posY);
        matrix.preRotate(rotation, centerX, centerY);

        canvas.drawBitmap(bitmap, matrix, paint);
    }
}
