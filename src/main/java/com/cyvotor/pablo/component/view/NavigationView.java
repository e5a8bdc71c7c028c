/*
 * Draws a small minimap of a pixel image. It paints the grayscale original, a translucent white
 * wash, the colored bitmap from a ViewportSource and a shadowed border, then outlines the visible
 * part of the main canvas. setup() must run first: it sizes the view to 24% of the real screen
 * width plus padding, precomputes RelativeLayout params for the four screen corners, and builds
 * the frame rectangles, bitmap matrix and viewport base rectangle. onDraw paints only after
 * setDrawable(true), and it pulls the colored bitmap and viewport ratio from the source on every
 * frame.
 */
package com.cyvotor.pablo.component.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;
import com.cyvotor.pablo.util.DisplayUtils;

public class NavigationView extends View {
    private int layoutLeftMargin;
    private int layoutRightMargin;
    private int layoutTopMargin;
    private int layoutBottomMargin;
    /**
     * Grayscale bitmap taken from the PixelImage. When it is null, setup() returns right after
     * building the layout params, leaving the matrix, paints and source unset.
     */
    private Bitmap originalBitmap;
    private Bitmap coloredBitmap;
    private Matrix matrix;
    private Paint viewportPaint;
    private ViewportSource source;
    private RectF viewportRect = new RectF();
    private RectF baseRect = new RectF();
    private RectF shadowRect = new RectF();
    private Paint borderPaint = new Paint();
    private Paint bitmapPaint = new Paint();
    private Paint shadowPaint = new Paint();
    private RectF frameRect = new RectF();
    private float scale = 1.0F;
    /**
     * Corner placements built in setup(), all the same size and differing only in margins. Callers
     * reposition the view by applying one of them. They are null before setup().
     */
    RelativeLayout.LayoutParams rightTopParams;
    RelativeLayout.LayoutParams leftBottomParams;
    RelativeLayout.LayoutParams rightBottomParams;
    RelativeLayout.LayoutParams leftTopParams;
    private int paddingX;
    private int paddingY;
    /**
     * Gate for onDraw, false until setDrawable(true) is called.
     */
    private boolean drawable = false;
    private float viewportWidth;
    private float viewportHeight;
    private Position position = Position.LEFT_TOP;
    private int viewWH;
    /**
     * Size of the viewport box in pixels, recomputed in each onDraw that receives a ratio.
     */
    public float viewportScaleX = 1.0f;
    public float viewportScaleY = 1.0f;
    private float minScale = 1.1f;
    /**
     * Alpha of the white wash drawn between the grayscale original and the colored bitmap, about
     * half of 255.
     */
    private int coloredAlpha = 127;

    public NavigationView(Context context) {
        super(context);
        this.setWillNotDraw(false);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setWillNotDraw(false);
    }

    public NavigationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setWillNotDraw(false);
    }

    public int getLayoutLeftMargin() {
        return this.layoutLeftMargin;
    }

    public int getLayoutRightMargin() {
        return this.layoutRightMargin;
    }

    public int getLayoutTopMargin() {
        return this.layoutTopMargin;
    }

    public int getLayoutBottomMargin() {
        return this.layoutBottomMargin;
    }

    public RelativeLayout.LayoutParams getRightTopLayoutParam() {
        return this.rightTopParams;
    }

    public RelativeLayout.LayoutParams getLeftBottomLayoutParam() {
        return this.leftBottomParams;
    }

    public RelativeLayout.LayoutParams getRightBottomLayoutParam() {
        return this.rightBottomParams;
    }

    public RelativeLayout.LayoutParams getLeftTopLayoutParam() {
        return this.leftTopParams;
    }

    public int getPaddingX() {
        return this.paddingX;
    }

    public int getPaddingY() {
        return this.paddingY;
    }

    /**
     * Must run before the view is drawn. Example: on a 1080 px wide screen, viewWH = (int)(1080 ×
     * 0.24) = 259. If dipToPx turns 8 dp into 24 px and 6 dp into 18 px, every set of params is
     * 283 × 277 px.
     */
    public void setup(PixelImage pixelImage, int bannerHeight, NavigationView.ViewportSource source, float scale) {
        Bitmap originalBitmap = pixelImage.getGrayscaleBitmap();
        Point screenSize = DisplayUtils.getRealScreenSize();
        paddingX = (int) DisplayUtils.dipToPx(8.0F);
        paddingY = (int) DisplayUtils.dipToPx(6.0F);
        viewWH = (int) ((float) screenSize.x * 0.24F);
        layoutLeftMargin = (int) DisplayUtils.dipToPx(8.0F);
        layoutTopMargin = (int) DisplayUtils.dipToPx(57.0F);
        // The right-side params use this as a left margin, which puts the view's right edge 8 dp
        // from the screen edge. With 1080 px, 24 px and 283 px that is 1080 − 24 − 283 = 773.
        layoutRightMargin = screenSize.x - (int) DisplayUtils.dipToPx(8.0F) - (viewWH + paddingX);
        // The bottom params use this as a top margin, which puts the view's bottom 10 +
        // bannerHeight dp above the screen bottom. bannerHeight is therefore taken in dp.
        layoutBottomMargin = (int) ((float) screenSize.y  - DisplayUtils.dipToPx(10 + bannerHeight) - (viewWH + paddingY));
        leftTopParams = new RelativeLayout.LayoutParams(viewWH + paddingX, viewWH + paddingY);
        this.leftTopParams.leftMargin = layoutLeftMargin;
        this.leftTopParams.topMargin = layoutTopMargin;
        this.setLayoutParams(leftTopParams);
        rightTopParams = new RelativeLayout.LayoutParams(viewWH + paddingX, viewWH + paddingY);
        rightTopParams.leftMargin = layoutRightMargin;
        rightTopParams.topMargin = layoutTopMargin;
        leftBottomParams = new RelativeLayout.LayoutParams(viewWH + paddingX, viewWH + paddingY);
        leftBottomParams.leftMargin = layoutLeftMargin;
        leftBottomParams.topMargin = layoutBottomMargin;
        rightBottomParams = new RelativeLayout.LayoutParams(viewWH + paddingX, viewWH + paddingY);
        rightBottomParams.leftMargin = layoutRightMargin;
        rightBottomParams.topMargin = layoutBottomMargin;

        this.originalBitmap = originalBitmap;
        if (originalBitmap == null) {
            return;
        }
        // The frame is a square of this width, starting 4 dp from the left. frameRect starts half
        // a pixel down, and shadowRect extends half a pixel past frameRect on every side; the 1 px
        // border is stroked on shadowRect.
        int viewFrameWidth = (int) ((float) screenSize.x * 0.24F);
        float frameLeft = DisplayUtils.dipToPx(4.0F);
        float frameRight = frameLeft + (float) viewFrameWidth;
        float frameBottom = (float) (0 + viewFrameWidth);
        float frameTop = (float) 0;
        frameRect.set(frameLeft, frameTop + 0.5F, frameRight, frameBottom);
        this.shadowRect.set(frameLeft - 0.5F, frameTop, frameRight + 0.5F, frameBottom + 0.5F);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setColor(Color.BLACK);
        this.borderPaint.setStrokeWidth(1.0F);
        this.borderPaint.setAlpha(63);
        this.bitmapPaint.setColor(Color.WHITE);
        this.bitmapPaint.setAlpha(255);
        this.shadowPaint.setShadowLayer(6.0F, 0.0F, 3.0F, Color.BLACK);
        this.shadowPaint.setAlpha(63);
        // Uses a software layer so the shadow layer on shadowPaint is drawn for a rectangle;
        // hardware rendering on many API levels draws shadow layers only for text.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, (Paint)null);
        // At scale 1 the bitmap width is mapped exactly onto the frame. Otherwise it is sized to
        // scale × frame width and centered, with the offset truncated to whole pixels. Example:
        // frame 259 px and scale 0.8 give 207 px, an offset of (int)(52 / 2) = 26 px on both axes,
        // and a ratio of 2.07 for a 100 px bitmap. The ratio comes from the width alone and is
        // applied to both axes.
        if (scale == 1.0F) {
            this.matrix = new Matrix();
            float scaleRatio = (float) viewFrameWidth / (float) originalBitmap.getWidth();
            this.matrix.postScale(scaleRatio, scaleRatio);
            this.matrix.postTranslate(frameLeft, frameTop + 0.5F);
        } else {
            this.matrix = new Matrix();
            int scaledWidth = (int) ((float) viewFrameWidth * scale);
            float scaleRatio = (float) scaledWidth / (float) originalBitmap.getWidth();
            this.matrix.postScale(scaleRatio, scaleRatio);
            this.matrix.postTranslate(frameLeft + (float) ((int) ((float) (viewFrameWidth - scaledWidth) / 2.0F)), frameTop + (float) ((int) ((float) (viewFrameWidth - scaledWidth) / 2.0F)) + 0.5F);
        }

        viewportPaint = new Paint();
        viewportPaint.setStyle(Paint.Style.STROKE);
        float viewportStroke = DisplayUtils.dipToPx(1.5f);
        viewportPaint.setStrokeWidth(viewportStroke);
        int viewportColor = Color.parseColor("#ff0000");
        viewportPaint.setColor(viewportColor);
        this.source = source;
        // The viewport area is the frame width minus one stroke width, inset by half a stroke, so
        // a full-size viewport stroke stays inside the frame. Example: a 259 px frame with a 4.5
        // px stroke gives a 254.5 px square starting 2.25 px in.
        this.viewportWidth = (float) viewFrameWidth - 1.0F * viewportStroke;
        this.viewportHeight = this.viewportWidth;
        frameLeft += viewportStroke / 2f;
        frameRight = frameLeft + this.viewportWidth;
        frameBottom = viewportStroke / 2f + this.viewportHeight;
        frameTop = viewportStroke / 2f;
        baseRect.set(frameLeft, frameTop, frameRight, frameBottom);
        viewportRect.set(frameLeft, frameTop, frameRight, frameBottom);
        // Once the matrix is built, scale is reused to hold the screen's width-to-height ratio.
        this.scale = (float) screenSize.x / (float) screenSize.y;
        // At least 1.1; otherwise the screen width divided by the image scale, by 11 and by 3.
        // Example: 1080 px and an image scale of 10 give 1080 / 10 / 11 / 3 ≈ 3.27.
        minScale = Math.max(DisplayUtils.getScreenSize().x / pixelImage.getScale() / 11.0F * 1.0F / 3.0F, 1.1f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paint order gives the result: shadow, opaque white fill, grayscale original, white
        // wash at coloredAlpha, colored bitmap, then the border, so colored pixels sit over a
        // faded grayscale. Nothing is drawn until the source returns a colored bitmap. A null
        // ratio still leaves the minimap drawn, just without a viewport box.
        if (this.drawable) {
            RectF viewportRatio = this.source.getViewportRatio();
            this.coloredBitmap = this.source.getColoredBitmap();
            if (this.coloredBitmap != null) {
//              draw frame
                canvas.drawRect(this.frameRect, this.shadowPaint);
                bitmapPaint.setAlpha(255);
                canvas.drawRect(this.frameRect, this.bitmapPaint);
                canvas.drawBitmap(this.originalBitmap, this.matrix, this.viewportPaint);
                bitmapPaint.setAlpha(coloredAlpha);
                canvas.drawRect(this.frameRect, this.bitmapPaint);
                canvas.drawBitmap(this.coloredBitmap, this.matrix, this.viewportPaint);
                canvas.drawRect(this.shadowRect, this.borderPaint);
//              draw viewport
                if (viewportRatio == null) {
                    return;
                }
                // The ratio fields are fractions of the viewport area. Example: left 0.25 and
                // right 0.75 on a 254.5 px area give a box 127.25 px wide, starting 63.6 px right
                // of baseRect.left.
                this.viewportScaleX = this.viewportWidth * (viewportRatio.right - viewportRatio.left);
                this.viewportScaleY = this.viewportHeight * (viewportRatio.top - viewportRatio.bottom);
                this.viewportRect.set(
                        baseRect.left + this.viewportWidth * viewportRatio.left,
                        baseRect.top + this.viewportHeight * viewportRatio.top,
                        baseRect.left + this.viewportWidth * viewportRatio.right,
                        baseRect.top + this.viewportHeight * viewportRatio.bottom);
                canvas.drawRect(this.viewportRect, this.viewportPaint);
            }
        }
    }

    /**
     * Ignores the parent's measure specs and always reports the same size as setup's params. It
     * also sets viewWH, so getViewWH has a value even before setup().
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Point screenSize = DisplayUtils.getRealScreenSize();
        int measurePaddingX = (int) DisplayUtils.dipToPx(8.0F);
        int measurePaddingY = (int) DisplayUtils.dipToPx(6.0F);
        viewWH = (int) ((float) screenSize.x * 0.24F);
        this.setMeasuredDimension(viewWH + measurePaddingX, viewWH + measurePaddingY);
    }

    public void setDrawable(boolean drawable) {
        this.drawable = drawable;
    }

    public int getViewWH() {
        return this.viewWH;
    }

    /**
     * Supplies the per-frame data; onDraw calls both methods on every drawable frame.
     */
    public interface ViewportSource {
        RectF getViewportRatio();

        Bitmap getColoredBitmap();
    }

    /**
     * Corner placements with fixed integer codes 0 to 3.
     */
    public enum Position {
        LEFT_TOP(0),
        RIGHT_TOP(1),
        LEFT_BOTTOM(2),
        RIGHT_BOTTOM(3);

        public final int value;

        Position(int v) {
            this.value = v;
        }
    }
}
