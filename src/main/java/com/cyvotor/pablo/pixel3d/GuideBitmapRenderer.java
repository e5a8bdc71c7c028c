/*
 * Writes a 60x60 PNG for each guide index into the app files directory, showing the index number
 * in translucent Roboto text inside a one-pixel black frame. render draws only when no file for
 * that index exists yet, so each number is generated once and reused from disk after that. release
 * just clears the stored worker reference.
 */
package com.cyvotor.pablo.pixel3d;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.cyvotor.pablo.pixel3d.worker.BackgroundWorker;
import com.cyvotor.pablo.util.FileUtil;
import com.cyvotor.pablo.util.ImageUtils;
import com.cyvotor.pablo.util.TypefaceCache;

import java.io.File;
import java.io.IOException;

public class GuideBitmapRenderer {

    private BackgroundWorker callback;
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GuideBitmapRenderer(BackgroundWorker callback) {
        this.callback = callback;
        // 255 * 0.8 gives alpha 204, about 80% opaque black.
        textPaint.setColor(Color.argb((int) (255 * 0.8f), 0, 0, 0));
        textPaint.setTextSize(26.88f);
        textPaint.setTypeface(TypefaceCache.getInstance().getTypeface("font/Roboto-Regular.ttf"));
        strokePaint.setStrokeWidth(1.0f);
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public void render(int index) {
        drawGuide(index);
    }

    public void release() {
        callback = null;
    }

    private void drawGuide(int index) {
        // An existing Guide_<index>.png is kept as is, so changing the paint settings does not
        // affect files already written.
        if (!guideExists(index)) {
            Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.TRANSPARENT);

            String guideText = String.valueOf(index);
            // The layout width equals the bitmap width, so ALIGN_CENTER centers the number
            // horizontally.
            StaticLayout textLayout = new StaticLayout(guideText, textPaint, 60, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            float x = 0;
            // Integer division centers vertically: a 31-pixel-tall layout gives (60 - 31) / 2 + 2
            // = 16, and the extra 2 nudges the text down.
            float y = (bitmap.getHeight() - textLayout.getHeight()) / 2 + 2;
            canvas.save();
            canvas.translate(x, y);
            textLayout.draw(canvas);
            canvas.restore();

            canvas.drawRect(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), strokePaint);

            // Deleting and then recreating leaves an empty file for savePng to write; a failed
            // create is only logged, and saving is still attempted.
            File textureFile = new File(getGuidePath(index));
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

            // Recycling frees the pixel memory as soon as the PNG is written, since the bitmap is
            // not kept.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    private String getGuidePath(int guideIndex) {
        return FileUtil.getFilesDirectory().getAbsolutePath() + File.separator + "Guide_" + guideIndex + ".png";
    }

    private boolean guideExists(int guideIndex) {
        File textureFile = new File(getGuidePath(guideIndex));
        return textureFile.exists();
    }

}
