/*
 * A GL texture view set up for OpenGL ES 2.0 with request-thread rendering that can size itself to
 * a fixed height-to-width ratio. setViewRatio stores the ratio and requests layout. onMeasure then
 * either shrinks one side so the view fits inside the offered space, or grows one side so it
 * covers that space, depending on the fit flag.
 */
package com.cyvotor.pablo.gl.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

public class BaseGLTextureView extends GLTextureView {
    private static final String TAG = BaseGLTextureView.class.getSimpleName();
    /**
     * Height divided by width. Any negative value, including the initial -1, leaves measuring to
     * the superclass.
     */
    private float viewRatio = -1f;
    private boolean fitRatioEnabled;

    public BaseGLTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVersion(GLVersion.OpenGLES20);
        setRenderingThreadType(RenderingThreadType.RequestThread);
    }

    /**
     * Does not request layout, so the new mode takes effect at the next measure pass.
     */
    public void setEnableFitRatio(boolean flag){
        this.fitRatioEnabled = flag;
    }

    public BaseGLTextureView(Context context) {
        this(context, null);
    }

    public BaseGLTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // An exception thrown by the superclass during detach is logged instead of propagating to
        // the caller.
        try {
            super.onDetachedFromWindow();
        } catch (Exception e)  {
            Log.e(TAG, "DetachedFromWindow error. ", e);
        }
    }

    /**
     * View를 비율에 맞게 확대/축소할 수 있도록 재정의한다.
     * @param originWidthSpec Measure Specification
     * @param heightSpec Measure Specification
     */
    @Override
    protected void onMeasure(int originWidthSpec, int heightSpec) {
        if (viewRatio < 0.0f) {
            super.onMeasure(originWidthSpec, heightSpec);
            return;
        }

        int originWidth = MeasureSpec.getSize(originWidthSpec);
        int originHeight = MeasureSpec.getSize(heightSpec);

        int width = originWidth;
        int height = originHeight;
        float originRatio = (float)originHeight / (float)originWidth;

        // Example with 1000x1500 offered (originRatio 1.5) and viewRatio 2.0: fit mode sets width
        // to 1500/2 = 750 so the view stays inside the offered space, while the other mode sets
        // height to 1000*2 = 2000 so the view covers the full width. Equal ratios keep the offered
        // size.
        if (fitRatioEnabled) {
            if (viewRatio > originRatio) {
                width = (int)(originHeight / viewRatio);
            } else if (viewRatio < originRatio) {
                height = (int)(originWidth * viewRatio);
            }
        } else {
            if (viewRatio > originRatio) {
                height = (int)(originWidth * viewRatio);
            } else if (viewRatio < originRatio) {
                width = (int)(originHeight / viewRatio);
            }
        }


        setMeasuredDimension(width, height);
    }

    public void setViewRatio(float viewRatio) {
        this.viewRatio = viewRatio;
        requestLayout();
    }
}
