/*
 * Keeps the image matrix of a matrix-scaled image view so the image can be panned and pinch-zoomed
 * under a fixed square frame without ever leaving part of the frame uncovered. fitImage lays out
 * the frame from the view size and resets the matrix to the smallest scale that covers it. It runs
 * both when a bitmap is set and when the size changes, since either can happen first. Every
 * gesture changes imageMatrix and then goes through applyMatrix, which pushes the image back over
 * the frame and shows it. getCropInfo inverts the matrix to map the frame back into image pixels.
 */
package com.cyvotor.pablo.imagecrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.cyvotor.pablo.imagecrop.model.CropInfo;
import com.cyvotor.pablo.imagecrop.view.drawable.CropBitmapDrawable;

/**
 * Shows an image under a centred square crop frame. Dragging pans and pinching zooms the image;
 * the image always covers the frame. getCropInfo gives the framed part of the image.
 */
public class ImageCropView extends AppCompatImageView {
    /**
     * Margin on each side as a fraction of the shorter view side, so the frame spans 90% of that
     * side.
     */
    private static final float FRAME_MARGIN_RATIO = 0.05f;
    /**
     * The upper zoom limit is a multiple of minScale, not an absolute scale.
     */
    private static final float MAX_SCALE = 8f;

    private final Matrix imageMatrix = new Matrix();
    private final RectF frame = new RectF();
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path dimPath = new Path();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private int imageWidth = 0;
    private int imageHeight = 0;
    /**
     * The scale at which the image just covers the frame; pinch zoom stays between this and
     * MAX_SCALE times this.
     */
    private float minScale = 1f;

    public ImageCropView(Context context) {
        this(context, null);
    }

    public ImageCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
        dimPaint.setColor(Color.argb(150, 0, 0, 0));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = getCurrentScale();
                // Example: with minScale 0.5 the cap is 4. At a current scale of 3.8, a 1.2 pinch
                // would reach 4.56, so the target is 4 and the applied factor is 4 / 3.8. Scaling
                // by the ratio keeps the zoom centred on the focus point.
                float target = Math.max(minScale, Math.min(current * detector.getScaleFactor(), minScale * MAX_SCALE));
                float factor = target / current;
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances are the previous position minus the current one, so they are
                // negated to move the image with the finger.
                imageMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setImageDrawable(new CropBitmapDrawable(bitmap));
        // A null bitmap leaves a size of zero, which makes onTouchEvent ignore touches and
        // getCropInfo return null.
        imageWidth = bitmap != null ? bitmap.getWidth() : 0;
        imageHeight = bitmap != null ? bitmap.getHeight() : 0;
        fitImage();
    }

    /**
     * The framed part of the image, or null while there is no image or no size yet.
     */
    public CropInfo getCropInfo() {
        if (imageWidth == 0 || imageHeight == 0 || frame.isEmpty()) {
            return null;
        }
        // Mapping the frame through the inverse gives the frame in image pixels. Example: a 2000 ×
        // 1000 image in a 1080 × 1920 view has frame (54, 474, 1026, 1446) and minScale 0.972; the
        // framed area maps back to (500, 0, 1500, 1000), giving fractions 0.25, 0, 0.75 and 1.
        Matrix inverse = new Matrix();
        if (!imageMatrix.invert(inverse)) {
            return null;
        }
        RectF area = new RectF(frame);
        inverse.mapRect(area);
        // Clamping absorbs float rounding that could put an edge just outside 0..1.
        return new CropInfo(clamp(area.left / imageWidth), clamp(area.top / imageHeight),
                clamp(area.right / imageWidth), clamp(area.bottom / imageHeight));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (imageWidth == 0 || imageHeight == 0) {
            return false;
        }
        // The scale detector sees every event so it can track pointers, but panning receives
        // events only while no pinch is in progress, so the two never change the matrix together.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Returning true keeps the rest of the gesture coming after ACTION_DOWN.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super draws the image first, so the dim overlay and the frame outline land on top of it.
        super.onDraw(canvas);
        if (frame.isEmpty()) {
            return;
        }
        dimPath.reset();
        // Even-odd filling leaves the frame, which lies inside the view rectangle, undimmed as a
        // hole.
        dimPath.setFillType(Path.FillType.EVEN_ODD);
        dimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        dimPath.addRect(frame, Path.Direction.CW);
        canvas.drawPath(dimPath, dimPaint);
        canvas.drawRect(frame, framePaint);
    }

    private void fitImage() {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float side = Math.min(w, h) * (1f - 2f * FRAME_MARGIN_RATIO);
        frame.set((w - side) / 2f, (h - side) / 2f, (w + side) / 2f, (h + side) / 2f);
        // The frame is set even when there is no image, so onDraw can show it before a bitmap
        // arrives.
        if (imageWidth == 0 || imageHeight == 0) {
            return;
        }
        // The larger of the two ratios makes the image's shorter side equal the frame side, so the
        // image covers the frame on both axes.
        minScale = Math.max(side / imageWidth, side / imageHeight);
        // Resetting drops any earlier pan and zoom and re-centres the image on the frame.
        imageMatrix.reset();
        imageMatrix.postScale(minScale, minScale);
        imageMatrix.postTranslate(frame.centerX() - imageWidth * minScale / 2f,
                frame.centerY() - imageHeight * minScale / 2f);
        applyMatrix();
    }

    /**
     * Moves the image back so it covers the whole frame, then shows it.
     */
    private void applyMatrix() {
        RectF bounds = new RectF(0, 0, imageWidth, imageHeight);
        imageMatrix.mapRect(bounds);
        float dx = 0;
        float dy = 0;
        // The scale never drops below minScale, so the image is at least as large as the frame on
        // each axis and at most one side per axis can show a gap. Example: bounds.left at 80 with
        // frame.left at 54 gives dx = −26.
        if (bounds.left > frame.left) {
            dx = frame.left - bounds.left;
        } else if (bounds.right < frame.right) {
            dx = frame.right - bounds.right;
        }
        if (bounds.top > frame.top) {
            dy = frame.top - bounds.top;
        } else if (bounds.bottom < frame.bottom) {
            dy = frame.bottom - bounds.bottom;
        }
        imageMatrix.postTranslate(dx, dy);
        setImageMatrix(imageMatrix);
        // Redraws so the overlay drawn in onDraw stays in step with the new image position.
        invalidate();
    }

    private float getCurrentScale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        // The matrix only ever holds uniform scales and translations, so the x scale entry is the
        // zoom factor.
        return values[Matrix.MSCALE_X];
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }
}
