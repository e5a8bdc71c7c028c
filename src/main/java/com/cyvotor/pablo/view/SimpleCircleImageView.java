/*
 * Draws a filled circle with a ring border by compositing in two offscreen bitmaps. onDraw fills
 * one bitmap with the background colour and cuts it with DST_IN to a white anti-aliased circle
 * held in the other. It then strokes the border onto the result and copies that to the view's
 * canvas. Both bitmaps and their canvases are kept between draws and rebuilt only when the view's
 * size changes. Colours come from styled attributes in the two- and three-argument constructors
 * and from setters, each of which invalidates the view.
 */
package com.cyvotor.pablo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.util.DisplayUtils;

public class SimpleCircleImageView extends View {
    private Bitmap maskBitmap;
    private Bitmap borderBitmap;
    private Paint bitmapPaint = new Paint();
    private Paint borderPaint = new Paint();
    private Paint maskPaint = new Paint();
    private Paint shadowPaint = new Paint();

    private Canvas maskCanvas, borderCanvas;

    private int borderColor = Color.TRANSPARENT;
    private int bgColor = Color.TRANSPARENT;
    /**
     * Passed through DisplayUtils.dipToPx before drawing; no attribute sets it, so it stays 1.0
     * until setCircleBorderWidth is called.
     */
    private float borderWidth = 1.0f;
    private float shadowColor = 0f;

    /**
     * Skips attribute parsing, so border and background stay transparent until the setters change
     * them.
     */
    public SimpleCircleImageView(Context context) {
        super(context);
    }

    public SimpleCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public SimpleCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    /**
     * Each of these setters invalidates the view, so a change shows at the next frame.
     */
    public void setCircleBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public void setCircleBgColor(int color) {
        bgColor = color;
        invalidate();
    }

    public void setCircleBorderWidth(float width) {
        borderWidth = width;
        invalidate();
    }

    public void setCircleShadowColor(float color) {
        shadowColor = color;
        invalidate();
    }

    private void initAttributes(AttributeSet attributeSet){
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.SimpleCircleImageView);
        setTypeArray(typedArray);

    }
    private void initAttributes(AttributeSet attributeSet, int defStyle){
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.SimpleCircleImageView, defStyle,0);
        setTypeArray(typedArray);
    }

    private void setTypeArray(TypedArray typedArray){
        // Indices are positions within the R.styleable.SimpleCircleImageView array, and each
        // setter called here also invalidates the view.
        setCircleBorderColor(typedArray.getColor(1,0));
        setCircleBgColor(typedArray.getColor(0,0xffffff00));
        setCircleShadowColor(typedArray.getColor(2,0xffffff00));

        // Every read happens before this, since a recycled TypedArray must not be used again.
        typedArray.recycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // These hold the full width and height and are halved where used; the circle's size comes
        // from the width alone, so in a view taller than it is wide the circle is centred
        // vertically but does not fill the height.
        float cx = getWidth();
        float cy = getHeight();
        // The background must be freshly filled before the mask cuts it, and the border is stroked
        // after the cut so the mask does not clip it.
        initBackgroundCanvas();
        initMaskCanvas();
        // Keep only the part of the background that lies inside the circular mask
        Xfermode oldMode =  bitmapPaint.getXfermode();
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        borderCanvas.drawBitmap(maskBitmap, 0, 0, bitmapPaint);
        // Restoring the previous mode keeps DST_IN from affecting later draws with bitmapPaint.
        bitmapPaint.setXfermode(oldMode);
        // The stroke is centred on the radius, so subtracting half its width pulls it inside the
        // circle edge, then dipToPx(0.2f) moves it out slightly; if dipToPx(borderWidth) is 2 and
        // dipToPx(0.2f) is 0.4, a width of 100 gives 50 - 1 + 0.4 = 49.4.
        float radius = (cx / 2.0f) - ((DisplayUtils.dipToPx(borderWidth)) /2f) + (DisplayUtils.dipToPx(0.2f));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth((DisplayUtils.dipToPx(borderWidth)));
        borderCanvas.drawCircle(cx / 2.0f, cy / 2.0f, radius, borderPaint);
        com.tencent.mm.opensdk.utils.Log.d("musiciconCircle","radius : "+radius+ " borderPaint : "+borderWidth);
        canvas.drawBitmap(borderBitmap, 0, 0, null);

    }

    /**
     * Created on the first draw and again whenever the view's size changes, otherwise reused.
     */
    private void initBackgroundCanvas() {
        // Bitmap.createBitmap rejects a zero width or height, so this expects the view to have
        // been laid out with a non-zero size.
        if (borderBitmap == null || borderBitmap.getWidth() != getWidth() || borderBitmap.getHeight() != getHeight()) {
            borderBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            borderCanvas = null;
        }
        if (borderCanvas == null) {
            borderCanvas = new Canvas(borderBitmap);
        }
        // Clearing first is needed because drawColor blends with SRC_OVER by default: without it
        // the previous border would remain and a translucent bgColor would build up over the
        // previous frame.
        borderCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        borderCanvas.drawColor(bgColor);
    }

    private void initMaskCanvas() {
        if (maskBitmap == null || maskBitmap.getWidth() != getWidth() || maskBitmap.getHeight() != getHeight()) {
            maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            maskCanvas = null;
        }
        if (maskCanvas == null) {
            maskCanvas = new Canvas(maskBitmap);
        }
        float cx = getWidth() / 2.0f;
        float cy = getHeight() / 2.0f;
        // Sized from the width only, matching the border radius computed in onDraw.
        float radius = (getWidth() / 2.0f);

        maskPaint.setColor(Color.WHITE);
        maskPaint.setAntiAlias(true);
        maskCanvas.drawCircle(cx, cy, radius, maskPaint);
    }
}
