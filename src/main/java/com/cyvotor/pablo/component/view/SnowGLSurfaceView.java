/*
 * Fixes the GL surface buffer at a set size and measures the view to the buffer's shape, enlarging
 * one side so the view covers all the space offered.
 */
package com.cyvotor.pablo.component.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class SnowGLSurfaceView extends GLSurfaceView {

    private float aspectRatio = 0f;

    public SnowGLSurfaceView(Context context) {
        super(context);
    }

    public SnowGLSurfaceView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public void setSurfaceSize(int width, int height){
        getHolder().setFixedSize(width, height);
        aspectRatio = (float)height / width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        int origWidth = MeasureSpec.getSize(widthMeasureSpec);
        int origHeight = MeasureSpec.getSize(heightMeasureSpec);

        // After setSurfaceSize, a buffer taller than the offered space grows the height, and a
        // wider one grows the width: ratio 2 in 1080x1920 gives 1080x2160.
        if(aspectRatio > (float)origHeight/origWidth){
            origHeight = (int)(aspectRatio * origWidth);
        }else if(aspectRatio < (float)origHeight/origWidth){
            origWidth = (int)(origHeight / aspectRatio);
        }

        setMeasuredDimension(origWidth, origHeight);
    }
}
