/*
 * Pairs an ARGB_8888 bitmap with a Canvas that draws into it: callers draw through getCanvas and
 * read the result through getBitmap. recycle checks isRecycled first, so calling it twice is
 * harmless.
 */
package com.cyvotor.pablo.pixel2d.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class BitmapCanvas {

    private Bitmap bitmap;
    private Canvas canvas;
    private int count;

    // The bitmap is always ARGB_8888; the config argument is not used.
    public BitmapCanvas(int w, int h, Bitmap.Config config) {
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        count = count;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public void recycle(){
        if(!bitmap.isRecycled()){
            bitmap.recycle();
        }
    }
}
