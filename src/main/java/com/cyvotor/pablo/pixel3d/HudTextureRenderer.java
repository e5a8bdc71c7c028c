/*
 * Renders two 640x28 HUD textures, one with a formatted elapsed duration and one with a pixel
 * count, and saves each as a PNG in the app files directory. drawStats writes both and replaces
 * the previous files on every call, so the two file names act as fixed slots that are overwritten
 * with each update. Both textures use one text paint: 80%-opaque black Roboto at 26.88 px.
 */
package com.cyvotor.pablo.pixel3d;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.cyvotor.pablo.util.FileUtil;
import com.cyvotor.pablo.util.ImageUtils;
import com.cyvotor.pablo.util.TimeFormatter;
import com.cyvotor.pablo.util.TypefaceCache;

import java.io.File;
import java.io.IOException;

public class HudTextureRenderer {
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint strokePaint = new Paint();

    public HudTextureRenderer() {
        textPaint.setColor(Color.argb((int) (255 * 0.8f), 0, 0, 0));
        textPaint.setTextSize(26.88f);
        textPaint.setTypeface(TypefaceCache.getInstance().getTypeface("font/Roboto-Regular.ttf"));
        strokePaint.setStrokeWidth(1.0f);
        strokePaint.setColor(Color.RED);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Writes the time texture first, then the count texture; each is rebuilt from a new bitmap on
     * every call.
     */
    public void drawStats(long elapsedTime, int pixelUsedCount) {
        drawElapsedTime(elapsedTime);
        drawPixelCount(pixelUsedCount);
    }


    private void drawElapsedTime(long elapsedTime) {
        Bitmap bitmap = Bitmap.createBitmap(640, 28, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        String timeText = TimeFormatter.getInstance().formatDuration(elapsedTime);
        // The layout spans the full 640-pixel width, so the centered text sits mid-bitmap
        // horizontally.
        StaticLayout textLayout = new StaticLayout(timeText, textPaint, 640, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        float x = 0;
        // Integer division: a 31-pixel layout in the 28-pixel bitmap gives (28 - 31) / 2 + 2 = 1,
        // so text taller than the bitmap can be clipped.
        float y = (bitmap.getHeight() - textLayout.getHeight()) / 2 + 2;
        canvas.save();
        canvas.translate(x, y);
        textLayout.draw(canvas);
        canvas.restore();

        // Deleting and recreating makes each call replace the previous file; a failed create is
        // only logged, and saving still proceeds.
        File textureFile = new File(getTexturePath("elapsedTimeFrameTexture.png"));
        if (textureFile.exists()) {
            textureFile.delete();
        }
        if (!textureFile.exists()) {
            try {
                textureFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ImageUtils.savePng(bitmap, textureFile.getAbsolutePath(), 100);

        // Each call allocates a new bitmap, so it is recycled right after saving rather than
        // holding pixel memory between updates.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    private void drawPixelCount(int pixelCount) {
        Bitmap bitmap = Bitmap.createBitmap(640, 28, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        String pixelCountText = String.valueOf(pixelCount);
        // Groups the last three digits with one comma: 12345 becomes "12,345", and counts up to
        // 999 are left as they are.
        if (pixelCountText.length() > 3) {
            int length = pixelCountText.length();
            pixelCountText = pixelCountText.substring(0, length - 3) + "," + pixelCountText.substring(length - 3, length);
        }
        StaticLayout textLayout = new StaticLayout(pixelCountText, textPaint, 640, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        float x = 0;
        float y = (bitmap.getHeight() - textLayout.getHeight()) / 2 + 2;
        canvas.save();
        canvas.translate(x, y);
        textLayout.draw(canvas);
        canvas.restore();

        // Uses the same replace-then-save sequence as the time texture, under its own file name.
        File textureFile = new File(getTexturePath("pixelCountFrameTexture.png"));
        if (textureFile.exists()) {
            textureFile.delete();
        }
        if (!textureFile.exists()) {
            try {
                textureFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ImageUtils.savePng(bitmap, textureFile.getAbsolutePath(), 100);

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    private String getTexturePath(String fileName) {
        return FileUtil.getFilesDirectory().getAbsolutePath() + File.separator + fileName;
    }
}
