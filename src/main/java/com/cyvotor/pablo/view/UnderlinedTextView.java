/*
 * Text view that paints a coloured underline beneath each laid-out line. Colour and stroke width
 * are read from styled attributes in every constructor, then changed through setters that
 * invalidate the view. The underline's span is estimated from the layout's character positions on
 * each line.
 */
package com.cyvotor.pablo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.util.AttributeSet;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.util.DisplayUtils;

public class UnderlinedTextView extends AppCompatTextView {
    private Rect bounds;
    private Paint underlinePaint;
    private float underlineWidth;

    public UnderlinedTextView(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public UnderlinedTextView(Context context,  AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs,0);

    }

    public UnderlinedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }


    public void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {

        float metrics = context.getResources().getDisplayMetrics().density;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UnderlinedTextView, defStyleAttr, 0);
        int underlineColor = typedArray.getColor(0, Color.RED);
        // The default is 2 dp converted to pixels by display density, e.g. 4 px at density 2.0.
        underlineWidth = typedArray.getDimension(1, 2 * metrics);
        typedArray.recycle();

        bounds = new Rect();
        underlinePaint = new Paint();
        underlinePaint.setStyle(Paint.Style.STROKE);
        underlinePaint.setColor(underlineColor);
        underlinePaint.setStrokeWidth(underlineWidth);
    }

    public int getUnderLineColor() {
        return underlinePaint.getColor();
    }

    public void setUnderLineColor(int color) {
        underlinePaint.setColor(color);
        invalidate();
    }

    public float getUnderlineWidth() {
        return underlineWidth;
    }

    public void setUnderlineWidth(float width) {
        // The field is kept in step with the paint because onDraw uses it to offset the line below
        // the baseline.
        this.underlineWidth = width;
        underlinePaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // With no layout getLineCount returns 0, so the loop does not run and the layout is never
        // dereferenced.
        int count = getLineCount();

        Layout layout = getLayout();

        for (int i = 0; i < count; i++) {

            // getLineBounds returns the line's baseline y and fills bounds; the underline sits 1
            // dp plus its own width below that baseline.
            int baseLine = (int)(getLineBounds(i, bounds ) + DisplayUtils.dipToPx(1));

            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);

            float startX = layout.getPrimaryHorizontal(start);
            // The first character's width stands in for the last one's: if startX is 0, the first
            // glyph is 10 wide and the last starts at 90, endX becomes 100 plus 1 dp.
            float width = layout.getPrimaryHorizontal(start + 1) - startX;
            float endX = layout.getPrimaryHorizontal(end - 1) + width + DisplayUtils.dipToPx(1);

            canvas.drawLine(startX, baseLine+underlineWidth, endX, baseLine+underlineWidth, underlinePaint);

        }

        // Text is drawn after the underlines, so glyphs cover them where they overlap.
        super.onDraw(canvas);
    }
}
