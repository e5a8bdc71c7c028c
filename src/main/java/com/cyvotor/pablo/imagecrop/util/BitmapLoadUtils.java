package com.cyvotor.pablo.imagecrop.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.IOException;

public class BitmapLoadUtils {
    /**
     * Same as the four-argument overload, with no GL texture size limit.
     */
    public static Bitmap loadBitmap(String path, int outWidth, int outHeight) {
        return loadBitmap(path, outWidth, outHeight, false);
    }

    /**
     * Decode and sample down a bitmap from a file to the requested width and height.
     *
     * @param filename   The full path of the file to decode
     * @param outWidth   The requested width of the resulting bitmap
     * @param outHeight  The requested height of the resulting bitmap
     * @param limitToMaxTextureSize limit the bitmap size to the maximum texture size supported by the GL
     * @return A bitmap sampled down from the original and rotated according to its EXIF orientation,
     *         or null if the filename is null
     */
    public static Bitmap loadBitmap(String filename, int outWidth, int outHeight,
                                    boolean limitToMaxTextureSize) {
        if (filename == null) {
            return null;
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels, so the sample
        // size can be chosen first.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, options);

        options.inSampleSize = calculateInSampleSize(options, outWidth, outHeight, limitToMaxTextureSize);

        //inSamplesize를 키워가면서 재시도함.
        boolean retry = false;
        Bitmap bitmap = null;
        // Must be cleared before the real decode, or decodeFile would again return null without
        // pixels.
        options.inJustDecodeBounds = false;
        // The loop ends on any return that does not throw, including a null bitmap from an
        // unreadable file.
        do{
            try {
                bitmap = BitmapFactory.decodeFile(filename, options);
                retry = true;
            } catch (OutOfMemoryError e) {
                Log.w("BitmapLoadUtils", "BitmapLoadUtils decode OutOfMemoryError");
                options.inSampleSize*=2;
            }
        } while (retry == false);

        // If EXIF cannot be read, the bitmap is returned unrotated.
        ExifInterface exif = readExifInterface(filename);

        if (exif == null) {
            return bitmap;
        }

        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        return rotateBitmap(bitmap, getRotationDegrees(orientation));
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int rotationDegree) {
        if (rotationDegree == 0 || bitmap == null) {
            return bitmap;
        }

        Matrix matrix = new Matrix();
        // Rotates about the centre. createBitmap computes the rotated bounds, so 90 and 270 swap
        // width and height.
        matrix.setRotate(rotationDegree, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);

        Bitmap rotatedBitmap;
        try {
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap may return the same instance. Only a distinct copy lets the source be
            // recycled without handing back a recycled bitmap.
            if (bitmap != rotatedBitmap) {
                bitmap.recycle();
                bitmap = rotatedBitmap;
            }
        } catch (OutOfMemoryError e) {
            // Out of memory: the unrotated bitmap is returned.
        }
        return bitmap;
    }

    /**
     * Uses the caller's options, or defaults when null, with no sampling and no retry on
     * OutOfMemoryError. A null result passes through rotation unchanged.
     */
    public static Bitmap loadBitmapWithOptions(final String filename, final BitmapFactory.Options options) {
        final Bitmap bitmap;
        if (options == null) {
            bitmap = BitmapFactory.decodeFile(filename);
        } else {
            bitmap = BitmapFactory.decodeFile(filename, options);
        }

        ExifInterface exif = readExifInterface(filename);

        if (exif == null) {
            return bitmap;
        }

        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        return rotateBitmap(bitmap, getRotationDegrees(orientation));
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int outWidth, int outHeight,
                                             boolean limitToMaxTextureSize) {
        final int inHeight = options.outHeight;
        final int inWidth = options.outWidth;
        int inSampleSize = 1;

        // Only a source larger than requested in some dimension is sampled. If the bounds pass
        // failed, the sizes are -1 and the result stays 1.
        if (inHeight > outHeight || inWidth > outWidth) {
            // Example: 4000x3000 requested at 1000x1000 gives halves 2000x1500. The loop reaches 2
            // and stops because 1500/2 is not above 1000, so the decode is 2000x1500.
            final int halfHeight = inHeight / 2;
            final int halfWidth = inWidth / 2;

            // Calculate the largest sampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > outHeight
                    && (halfWidth / inSampleSize) > outWidth) {
                inSampleSize *= 2;
            }

            if (limitToMaxTextureSize) {
                // Keep both dimensions within the GL maximum texture size.
                final int maxTextureSize = GlUtils.queryMaxTextureSize();
                // Example: 8000 wide with a 4096 limit stops at 2, since 8000/2 = 4000. Each call
                // builds a full EGL context.
                while ((inHeight / inSampleSize) > maxTextureSize ||
                        (inWidth / inSampleSize) > maxTextureSize) {
                    inSampleSize *= 2;
                }
            }
        }

        return inSampleSize;
    }

    // Returns null when the EXIF data cannot be read.
    private static ExifInterface readExifInterface(String filename) {
        try {
            return new ExifInterface(filename);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Flipped, transposed and unknown orientations all fall to 0, so mirroring is never applied.
     */
    private static int getRotationDegrees(int orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_NORMAL:
            case ExifInterface.ORIENTATION_UNDEFINED:
                return 0;
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
        }

        return 0;
    }
}
