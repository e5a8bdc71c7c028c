/*
 * Produces a thumbnail image for an item path from a video texture and tracks where that thumbnail
 * lives. The constructor derives the thumbnail path and sizes the output from the item's grayscale
 * image. captureTexture then renders the texture through a one-shot ScreenCapture at that size and
 * writes it to disk, falling back to the grayscale path when saving fails. getThumbnailPath
 * returns the thumbnail only when that file exists and is non-empty, and otherwise the grayscale
 * image path.
 */
package com.cyvotor.pablo.pixel3d;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.cyvotor.pablo.gl.drawer.RenderState;
import com.cyvotor.pablo.pixel3d.effect.ScreenCapture;
import com.cyvotor.pablo.util.FileUtil;
import com.cyvotor.pablo.util.ImageUtils;
import com.cyvotor.pablo.log.CrashLogger;

import java.io.File;

public class Pixel3dThumbnail {

    private static final String TAG = "Pixel3dThumbnail";
    private String thumbnailPath;
    private int width;
    private int height;
    private String sourcePath;

    public int getHeight() {
        return height;
    }

    public Pixel3dThumbnail(String path) {
        this.sourcePath = path;
        thumbnailPath = FileUtil.getItemFilePath(path, "thumbnail", ".png");
        prepareGrayscale();
    }

    /**
     * Reads only the grayscale image's bounds, since inJustDecodeBounds decodes no pixels. It
     * doubles them, then clamps the height to 300..640 and scales the width by the same ratio.
     * With no grayscale file the size is a fixed 100 by 100 with no doubling.
     */
    public void prepareGrayscale() {
        String grayPath = FileUtil.getItemFilePath(sourcePath, "grayscale", ".png");
        File grayScaleFile = new File(grayPath);
        if (!grayScaleFile.exists()) {
            width = 100;
            height = 100;
            return;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(grayPath, options);
        height = options.outHeight;
        width = options.outWidth;

        // Example: a 200x100 image doubles to 400x200; the height of 200 is below 300, so the rate
        // is 2.0 and the result is 600 wide by 300 high.
        height *= 2;
        width *= 2;

        // keep the doubled height between 300 and 640, preserving the aspect ratio
        if (height < 300) {
            float rate = width / (float) height;
            height = 300;
            width = (int) (height * rate);

        } else if (height > 640) {
            float rate = width / (float) height;
            height = 640;
            width = (int) (height * rate);
        }

        Log.d(TAG, "toGrayscale width " + height + " height " + width);
    }

    public void captureTexture(int videoTextureId, float videoWidth, float videoHeight, float clipDepth, int[]
            bitmapDest) {
        Log.d(TAG, "captureTexture width " + videoWidth + " height " + videoHeight);
        ScreenCapture capture = new ScreenCapture(true);

        long timestamp = System.currentTimeMillis();
        capture.setSize(height, width);
        capture.setTextureSize((int) videoWidth, (int) videoHeight);
        capture.setFade(clipDepth);
        capture.setAlpha(1f);

        RenderState state = new RenderState(Pixel3dThumbnail.class.getSimpleName());
        state.setTargetId(videoTextureId);

        if (capture.canDraw(timestamp)) {
            capture.setOpaque(true);
            capture.draw(state, timestamp);
        }

        Bitmap bitmapSource = capture.getBitmap();
        // When both the PNG and the JPEG write fail, the stored path switches to the grayscale
        // image, so later lookups return that.
        boolean result = saveBitmap(bitmapSource, thumbnailPath);
        if (!result) {
            CrashLogger.logException(TAG, "3d thumbnail make fail.", new Throwable("make 3dThumbnail failed."));
            thumbnailPath = FileUtil.getItemFilePath(sourcePath, "grayscale", ".png");
        }
        capture.setPaused(true);
        capture.release();
    }

    private boolean saveBitmap(Bitmap bitmapSource, String s) {
        boolean result = ImageUtils.savePng(bitmapSource, s, 100);
        // Tries PNG at quality 100 first and then JPEG at quality 90 to the same path, so a
        // successful fallback leaves JPEG data under the .png name.
        return result || ImageUtils.saveJpeg(bitmapSource, s, 90);
    }

    public String getThumbnailPath() {
        File file = new File(thumbnailPath);
        // A zero-length file counts as missing.
        if (file.exists() && file.length() > 0l) {
            return thumbnailPath;

        } else {
            return FileUtil.getItemFilePath(sourcePath, "grayscale", ".png");
        }
    }
}
