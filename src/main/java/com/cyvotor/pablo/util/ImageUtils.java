/*
 * Names output files, writes bitmaps to disk, tints bitmaps grey over a colour and picks
 * BitmapFactory sample sizes. Both save paths share one flow: reject a null bitmap or empty path,
 * replace any existing file, then compress into a stream that is closed in finally. Sample sizes
 * compare the decoded bounds in Options with the DisplayUtils screen size or an explicit size.
 */
package com.cyvotor.pablo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtils {

    /**
     * Only the File object is built, and nothing is created on disk. Two calls in the same
     * millisecond get the same name.
     */
    public static File createVideoFile() {

        String imageFileName = "pablo_" + Long.toString(System.currentTimeMillis());
        imageFileName = imageFileName + ".mp4";

        String statusPath = FileUtil.getMoviesDir();

        return new File(statusPath, imageFileName);

    }

    /**
     * Bitmap을 이미지 파일 저장.
     */
    public static boolean saveJpeg(Bitmap bitmap, String targetPath, int quality) {
        return writeJpeg(bitmap, targetPath, quality);
    }

    public static boolean savePng(Bitmap bitmap, String targetPath, int quality) {
        return writePng(bitmap, targetPath, quality);
    }

    /**
     * Returns false when the old file cannot be deleted, the new one cannot be created, or
     * anything throws. Otherwise it returns true once compress has run.
     */
    private static boolean writeJpeg(Bitmap bitmap, String path, int quality) {

        if (bitmap == null)
            return false;

        if (TextUtils.isEmpty(path))
            return false;

        File jpegFile = new File(path);
        OutputStream fOut = null;

        try {
            if (jpegFile.exists()) {
                if (!jpegFile.delete())
                    return false;
            }

            if (!jpegFile.createNewFile())
                return false;

            fOut = new FileOutputStream(jpegFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fOut);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (fOut != null) {
                    fOut.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * PNG is lossless, so Bitmap.compress ignores quality here.
     */
    public static boolean writePng(Bitmap bitmap, String path, int quality) {

        if (bitmap == null)
            return false;

        if (TextUtils.isEmpty(path))
            return false;

        File pngFile = new File(path);
        OutputStream fOut = null;

        try {
            if (pngFile.exists()) {
                if (!pngFile.delete())
                    return false;
            }

            if (!pngFile.createNewFile())
                return false;

            fOut = new FileOutputStream(pngFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, fOut);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (fOut != null) {
                    fOut.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }


    /**
     * Fills a new ARGB_8888 bitmap of the source's size with tint, then draws the source at the
     * origin with saturation 0 and full alpha. Opaque pixels turn grey and transparent ones show
     * the tint. The passed Paint keeps the new alpha and colour filter afterwards.
     */
    public static Bitmap tintGrayscale(Bitmap src, Paint p, int tint) {
        Bitmap bmpOverlay = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmpOverlay);
        p.setAlpha(255);
        ColorMatrix grayColorMatrix = new ColorMatrix();
        grayColorMatrix.setSaturation(0); //Remove colour
        p.setColorFilter(new ColorMatrixColorFilter(grayColorMatrix));
        Matrix matrixGrayscale = new Matrix();
        canvas.drawColor(tint);
        canvas.drawBitmap(src, matrixGrayscale, p);
        return bmpOverlay;
    }

    public static Bitmap decodeUnscaled(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * options must already hold outWidth and outHeight, e.g. from a decode with
     * inJustDecodeBounds.
     */
    public static int sampleSizeForScreen(BitmapFactory.Options options) {
        return sampleSizeFor(options, DisplayUtils.getScreenSize().x, DisplayUtils.getScreenSize().y);
    }

    public static int sampleSizeFor(BitmapFactory.Options options, int width, int height) {
        return computeSampleSize(options.outWidth, options.outHeight, width, height);
    }

    /**
     * Once either side exceeds the request, returns the smaller of the rounded ratios. For
     * 4000x3000 against 1080x1920, width gives round(3.70)=4 and height gives round(1.56)=2, so
     * the result is 2. When one side is far under its limit the result can be 0, e.g. 500x100
     * against 400x800. BitmapFactory treats values below 1 as 1.
     */
    public static int computeSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }
}
