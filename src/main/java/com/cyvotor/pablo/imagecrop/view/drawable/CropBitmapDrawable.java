/*
 * Draws a bitmap at the drawable's top-left corner with dithering and filtering, and reports the
 * bitmap's size as both its intrinsic and minimum size. A null bitmap gives a 0x0 drawable, and a
 * null or recycled bitmap draws nothing.
 */
package com.cyvotor.pablo.imagecrop.view.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class CropBitmapDrawable extends Drawable {

  protected Bitmap bitmap;
  protected Paint paint;
  protected int width;
  protected int height;

  public CropBitmapDrawable(Bitmap bitmap) {
    this.bitmap = bitmap;

    if (this.bitmap != null) {
      // The size is captured only once, so if a subclass later swaps the protected bitmap it must
      // also update width and height.
      width = this.bitmap.getWidth();
      height = this.bitmap.getHeight();
    } else {
      width = 0;
      height = 0;
    }

    paint = new Paint();
    paint.setDither(true);
    paint.setFilterBitmap(true);
  }

  @Override public void draw(Canvas canvas) {
    if (bitmap != null && !bitmap.isRecycled()) {
      canvas.drawBitmap(bitmap, 0, 0, paint);
    }
  }

  @Override public void setAlpha(int alpha) {
    paint.setAlpha(alpha);
  }

  @Override public void setColorFilter(ColorFilter colorFilter) {
    paint.setColorFilter(colorFilter);
  }

  @Override public int getOpacity() {
    // Reports translucency whatever the bitmap's content.
    return PixelFormat.TRANSLUCENT;
  }

  @Override public int getIntrinsicWidth() {
    return width;
  }

  @Override public int getIntrinsicHeight() {
    return height;
  }

  @Override public int getMinimumWidth() {
    return width;
  }

  @Override public int getMinimumHeight() {
    return height;
  }

  public Bitmap getBitmap() {
    return bitmap;
  }
}
