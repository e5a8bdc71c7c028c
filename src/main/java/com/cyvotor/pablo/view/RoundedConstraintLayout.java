/*
 * onSizeChanged rebuilds a rounded-rect path matching the view's size. draw clips all rendering,
 * including background, onDraw and children, to that path and then strokes an optional border.
 * onDraw fills the clipped background colour inside the outline before the children. Each setter
 * updates a paint and invalidates.
 */
package com.cyvotor.pablo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import com.cyvotor.pablo.util.DisplayUtils;

/**
 * A ConstraintLayout whose content is clipped to rounded corners (10dp). The clipped background
 * colour is drawn inside the same rounded outline, under the children.
 */
public class RoundedConstraintLayout extends ConstraintLayout {
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fixed when the view is created; the path picks it up on the next size change.
     */
    private float cornerRadius = DisplayUtils.dipToPx(10f);

    public RoundedConstraintLayout(Context context) {
        this(context, null);
    }

    public RoundedConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Transparent by default, so nothing is filled until setClippedBackgroundColor is called.
        backgroundPaint.setColor(Color.TRANSPARENT);
        borderPaint.setStyle(Paint.Style.STROKE);
        // Width 0 means no border at all, because draw skips the stroke then.
        borderPaint.setStrokeWidth(0f);
        // A ViewGroup skips onDraw by default; without this the rounded background would never be
        // painted.
        setWillNotDraw(false);
    }

    public void setClippedBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(float width) {
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, w, h);
        clipPath.reset();
        // The path is rebuilt only on size changes, so it always matches the current bounds.
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        // The save count lets restoreToCount undo the clip, so it does not leak into later drawing
        // on the same canvas.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        if (borderPaint.getStrokeWidth() > 0f) {
            // The stroke is centred on the outline, so its outer half falls outside the clip.
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, borderPaint);
        }
        canvas.restoreToCount(save);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn before super.onDraw and before the children, so it sits under them.
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint);
        super.onDraw(canvas);
    }
}
