/*
 * Image view that, on every draw, replaces normal ImageView drawing with a rounded, center-cropped
 * copy of its bitmap. onDraw copies the drawable's bitmap into a mutable ARGB_8888 bitmap and
 * hands it to makeRoundedBitmap. That method paints an opaque rounded-rectangle mask, scales the
 * bitmap to cover the view, and draws it with SRC_IN so only pixels inside the mask survive. When
 * selectedTag is set, a blue rounded border is stroked on top.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.cyvotor.pablo.util.DisplayUtils;

public class RoundedCornerImageView extends AppCompatImageView {

    public int cornerRadius = (int) DisplayUtils.dipToPx(2.0f);


    /**
     * Read only inside makeRoundedBitmap; the setter does not invalidate, so the border changes at
     * the next redraw.
     */
    public boolean selectedTag;


    private Matrix drawMatrix = new Matrix();

    public void setSelectedTagView(boolean selectedTag) {

        this.selectedTag = selectedTag;

    }

    public RoundedCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Skips drawing when there is no drawable or the view has no size yet. The cast assumes a
     * BitmapDrawable, so any other drawable type throws. super.onDraw is never called, so this
     * output replaces the normal image drawing.
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }

        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Bitmap b = ((BitmapDrawable) drawable).getBitmap();

        Bitmap output = b.copy(Bitmap.Config.ARGB_8888, true);

        Bitmap result = makeRoundedBitmap(output, getWidth(), getHeight());
        canvas.drawBitmap(result, 0.0f,0.0f, null);
    }

    public Bitmap makeRoundedBitmap(Bitmap input, int savedW, int savedH) {
        float bitmapWidth = input.getWidth(), bitmapHeight = input.getHeight();

        // Taking the smaller of the bitmap-to-view ratios makes the scaled bitmap cover both axes.
        // For a 200x400 bitmap in a 100x100 view the ratios are 2 and 4, so the scale is 2.
        float widthScale = bitmapWidth / ((float) savedW), heightScale = bitmapHeight / ((float) savedH);
        float scale = widthScale < heightScale ? widthScale : heightScale;

        // Both axes are scaled by 1/scale, so the bitmap just covers the view (center crop). A
        // 50x100 bitmap in a 100x100 view becomes 100x200, and a 200x400 one shrinks to 100x200.
        widthScale = 1 / scale;
        heightScale = widthScale;

        // Create the bitmap variable with the appropriate width and height, config
        Bitmap output = Bitmap
                .createBitmap(savedW, savedH, Bitmap.Config.ARGB_8888);
        // Create a new canvas to work with the output, a product of createBitmap
        Canvas canvas = new Canvas(output);

        // Opaque black rounded rectangle with 6 dp corners that acts as the mask; SRC_IN below
        // keeps bitmap pixels only where this mask was painted.
        final int color = 0xff000000;
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(DisplayUtils.dipToPx(1));
        paint.setColor(color);
        RectF rectF = new RectF(0, 0, savedW, savedH);
        int corner = (int) DisplayUtils.dipToPx(6f);
        canvas.drawRoundRect(rectF, corner, corner, paint);
        // The offsets center the scaled bitmap, so a negative offset crops equal amounts from both
        // sides. Example: a 100x200 scaled bitmap in a 100x100 view gives xTranslation 0 and
        // yTranslation -50.
        float xTranslation = savedW / 2.0f - (input.getWidth() * widthScale) / 2.0f;
        float yTranslation = savedH / 2.0f - (input.getHeight() * heightScale) / 2.0f;

        // Here comes the actual drawing part
        Bitmap resultImage = Bitmap.createScaledBitmap(input, (int) (input.getWidth() * widthScale), (int) (input.getHeight() * heightScale), true);

        final Paint paint_bitmap = new Paint();
        paint_bitmap.setAntiAlias(true);
        paint_bitmap.setFilterBitmap(true);
        paint_bitmap.setDither(true);
        paint_bitmap.setStyle(Paint.Style.FILL);
        paint_bitmap.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(resultImage, xTranslation, yTranslation, paint_bitmap);

        //파란선좌표
        float padding = DisplayUtils.dipToPx(1.25f);
        float l = padding;
        float t = padding;
        float r = savedW - padding;
        float b = savedH - padding;
        RectF rectBlue = new RectF(l,t,r,b);
        // Drawn with SRC_OVER on top of the masked image as a 3.2 dp #019cff stroke with 6 dp
        // corners.
        if(this.selectedTag) {
            int selectedRoundRadius = (int) DisplayUtils.dipToPx(6.0f);
            final Paint selectColor = new Paint();
            selectColor.setAntiAlias(true);
            selectColor.setFilterBitmap(true);
            selectColor.setDither(true);
            selectColor.setStyle(Paint.Style.STROKE);
            selectColor.setStrokeWidth(DisplayUtils.dipToPx(3.2f));
            selectColor.setColor(Color.parseColor("#019cff"));
            selectColor.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            canvas.drawRoundRect(rectBlue, selectedRoundRadius, selectedRoundRadius, selectColor);
        }

        return output;
    }
}
