/*
 * Holds two static drawing helpers. renderColorMask paints one rectangle with the caller's paint,
 * set to opaque black, for each grid cell whose value equals the given colour, and returns the
 * mask as a new bitmap. drawLabel draws centred label text into a cell area using one TextPaint
 * created on the first call and shared by every later call.
 */
package com.cyvotor.pablo.pixel2d.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.util.TypefaceCache;

public class CanvasHelper {

    private static TextPaint textPaint;

    public static Bitmap renderColorMask(Paint paint,
                                         int pixelCountX, int pixelCountY,
                                         int width, int height,
                                         int[][] currentGrid,
                                         int color) {

        int backgroundColor = Color.parseColor("#000000");
        // The caller's paint is left set to black after this method returns.
        paint.setColor(backgroundColor);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // The division is integer division done before the float conversion. Example: width 100
        // with 30 cells gives dx 3, so the cells cover 90 px and the right 10 px stay empty. A
        // pixelCountX of 0 throws ArithmeticException.
        float dx = width / pixelCountX;
        float space = 0;
        float w = (dx * pixelCountX + space * 0f - space * 0f) / pixelCountX;
        // h is also built from dx, and the space and padding terms are multiplied by zero, so
        // every cell is a dx by dx square.
        float h = (dx * pixelCountY + space * 0f - space * 0f) / pixelCountY;
        float padding = 0;

        for (int i = 0; i < pixelCountX; i++) {
            for (int j = 0; j < pixelCountY; j++) {
                // The first index is the column (x) and the second is the row (y); the grid must
                // be at least pixelCountX by pixelCountY.
                if (currentGrid[i][j] == color) {
                    float x1 = i * w + padding * 0f + space * 0f;
                    float y1 = j * h + padding * 0f + space * 0f;
                    float x2 = (i + 1) * w + padding * 0f + space * 0f;
                    float y2 = (j + 1) * h + padding * 0f + space * 0f;
                    canvas.drawRect(x1, y1, x2, y2, paint);
                }
            }
        }

        return bitmap;
    }

    public static void drawLabel(Canvas canvas, int width, int height, int i, int j, int number, String string, float scale, float size) {
        int cellWidth = width;
        int cellHeight = height;

        if (textPaint == null) {
            textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(Color.argb(204, 0, 0, 0));
            Typeface tf = TypefaceCache.getInstance().getTypeface("font/Roboto-Regular.ttf");
            textPaint.setTypeface(tf);
        }

        // The scaled size is truncated to a whole number. Example: size 11.5 and scale 2 give 23.
        textPaint.setTextSize((int) (size * scale));

        canvas.getWidth();
        // The layout wraps the text to the cell width and centres each line horizontally.
        StaticLayout layout = new StaticLayout(string, textPaint, cellWidth, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
        int textHeight = layout.getHeight();

        // i and j are used directly as pixel offsets of the cell's top-left corner, not as grid
        // indices.
        float offset2X = i;
        float offset2Y = j;
        float offsetX = 0;
        // Uses integer division, plus 2 px. Example: cell height 40 and text height 19 give (21 /
        // 2) + 2 = 12.
        float offsetY = (cellHeight - textHeight) / 2 + 2;

        // Shift some two-digit labels left by a density-dependent amount.
        if (number > 9 && number < 20 && number != 11) {
            // Buckets other than the three matched below keep the -1 px shift.
            int offsetGlyphFixX = -1;
            if (DisplayUtils.getDensityBucket() == "XXXHDPI") {
                offsetGlyphFixX = -6;
            } else if (DisplayUtils.getDensityBucket() == "XXHDPI") {
                offsetGlyphFixX = -4;
            } else if (DisplayUtils.getDensityBucket() == "XHDPI") {
                offsetGlyphFixX = -3;
            } else {
                DisplayUtils.getDensityBucket();
            }
            offsetX += offsetGlyphFixX;
        }
        // save and restore keep both translations from leaking into the caller's canvas.
        canvas.save();
        canvas.translate(offset2X, offset2Y);
        canvas.translate(offsetX, offsetY);
        layout.draw(canvas);
        canvas.restore();
    }
}
