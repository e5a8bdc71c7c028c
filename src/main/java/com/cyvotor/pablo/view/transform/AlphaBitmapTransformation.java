/*
 * Glide transformation that draws the whole source bitmap, stretched, into a new outWidth by
 * outHeight ARGB_8888 bitmap through a Paint with a fixed alpha. The output bitmap comes from
 * Glide's pool and goes back to it when the returned resource is recycled. Alpha alone drives
 * equality, hash and the disk cache key.
 */
package com.cyvotor.pablo.view.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

/**
 * Scales the bitmap to the requested size and draws it with a fixed alpha.
 */
public class AlphaBitmapTransformation implements Transformation<Bitmap> {

    /**
     * Reused on each transform call of this instance.
     */
    private Rect destRect = new Rect();
    private Rect srcRect = new Rect();
    private Paint paint = new Paint();
    private int alpha = 0xFF;
    private BitmapPool bitmapPool;

    public AlphaBitmapTransformation(Context context) {
        this(context, 1);
    }

    public AlphaBitmapTransformation(Context context, float alpha) {
        // Fraction to 0–255 with truncation: 0.5 gives 127, and the one-argument constructor's 1
        // gives 255.
        this.alpha = (int) (alpha * 255);
        bitmapPool = Glide.get(context).getBitmapPool();

        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(this.alpha);
        // Filtering off, so scaling picks nearest pixels.
        paint.setFilterBitmap(false);
    }

    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        Bitmap result = bitmapPool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        }

        destRect.set(0, 0, outWidth, outHeight);
        // Whole source to whole output, so aspect ratio is not kept: 200x100 into 100x100 squeezes
        // the width by half.
        srcRect.set(0, 0, source.getWidth(), source.getHeight());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(source, srcRect, destRect, paint);
        return BitmapResource.obtain(result, bitmapPool);
    }

    /**
     * Glide 4 matches requests and its memory cache by equals and hashCode (Glide 3 used an id
     * string); without them each layout of a cell reloads its picture and clears the shown one.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof AlphaBitmapTransformation && ((AlphaBitmapTransformation) o).alpha == alpha;
    }

    @Override
    public int hashCode() {
        return alpha;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Class simple name plus alpha, for example AlphaBitmapTransformation127, in Glide's key
        // charset.
        messageDigest.update((AlphaBitmapTransformation.class.getSimpleName() + alpha).getBytes(CHARSET));
    }
}
