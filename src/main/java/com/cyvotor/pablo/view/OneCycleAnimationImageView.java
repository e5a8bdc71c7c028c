/*
 * Plays the frames of an AnimationCache.FrameAnimation by drawing one bitmap at a time, advanced
 * by a java.util.Timer. start schedules a task that, under this view's lock, moves frameIndex
 * forward. After the last frame the task stops unless isReversed is true, then notifies the
 * AnimationEndAdapter and requests a redraw. onDraw draws the current frame only while a timer
 * exists, and visibility follows the timer: start posts VISIBLE and stop posts INVISIBLE.
 * Attaching to a window restarts a visible animation, and detaching stops it.
 */
package com.cyvotor.pablo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cyvotor.pablo.common.AnimationEndAdapter;
import com.cyvotor.pablo.util.AnimationCache;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * AnimationCache.FrameAnimation를 이용해서 자신을 위한 1안에 완료되는 타이머를 구동한다
 */
public class OneCycleAnimationImageView extends View {

    private AnimationCache.FrameAnimation drawableInfo;
    private ArrayList<Bitmap> frames = new ArrayList<>();
    private Timer cycleTimer;
    private TimerTask cycleTask;
    private AnimationEndAdapter animationListener;

    private Matrix frameMatrix;
    private Paint paint = new Paint();

    private boolean stretchToFit;


    private int frameIndex = 0;

    public OneCycleAnimationImageView(Context context) {
        super(context);
        frameMatrix = new Matrix();
    }

    public OneCycleAnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        frameMatrix = new Matrix();
    }

    public OneCycleAnimationImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        frameMatrix = new Matrix();
    }

    public void setAnimationListener(AnimationEndAdapter animationListener) {
        this.animationListener = animationListener;
    }

    public synchronized void setDrawableInfo(AnimationCache.FrameAnimation drawableInfo) {
        this.drawableInfo = drawableInfo;
        this.frameMatrix = drawableInfo.getMatrix();
        this.frames.clear();
        this.frames.addAll(drawableInfo.getFrames());
        if (drawableInfo.isVisible()) {
            start();
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (drawableInfo == null || cycleTimer == null) {
            return;
        }

        // An index past the end of the list, e.g. after the frames were replaced by a shorter
        // list, is drawn as the first frame.
        int frameIndex = this.frames.size() <= this.frameIndex ? 0 : this.frameIndex;

        // Scales to the view size using the first frame; after postScale the matrix is no longer
        // identity unless both factors are 1, so this runs only once.
        if (stretchToFit && frameMatrix.isIdentity()) {
            float sx = (float) getWidth() / this.frames.get(0).getWidth();
            float sy = (float) getHeight() / this.frames.get(0).getHeight();
            frameMatrix.postScale(sx, sy);
        }

        canvas.drawBitmap(this.frames.get(frameIndex), frameMatrix, this.paint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (drawableInfo != null && drawableInfo.isVisible()) {
            restart();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.stop();
    }

    public synchronized void start() {
        if (cycleTimer == null) {
            cycleTask = new TimerTask() {
                public void run() {
                    boolean ended = false;
                    synchronized (OneCycleAnimationImageView.this) {
                        // A task from a timer that has since been stopped or replaced exits here,
                        // because Timer.cancel does not stop a run already in progress.
                        if (cycleTimer == null || cycleTask != this) {
                            return;
                        }
                        frameIndex++;
                        // With 3 frames the ticks move the index to 1, 2, then 3, which wraps to
                        // 0; a non-reversed animation stops there, and stop sets the index to 2,
                        // the last frame.
                        if (frameIndex >= frames.size()) {
                            frameIndex = 0;
                            if (!drawableInfo.isReversed()) {
                                stop();
                                ended = true;
                            }
                        }
                    }
                    // 애니메이션이 완료되었으니 리스너가 있으면 알려 준다
                    if (ended && animationListener != null) {
                        animationListener.onAnimationEnd();
                    }
                    // postInvalidate is used because this runs on the timer thread.
                    postInvalidate();
                }
            };

            cycleTimer = new Timer();
            // getPivot is the delay before the first tick and getDuration is the period between
            // ticks, in milliseconds as Timer takes them.
            cycleTimer.schedule(cycleTask, drawableInfo.getPivot(), drawableInfo.getDuration());
        }
        post(new Runnable() {
            @Override
            public void run() {
                setVisibility(VISIBLE);
            }
        });

    }

    public synchronized void stop() {
        // Posted to the UI thread because stop is also called from the timer task.
        post(new Runnable() {
            @Override
            public void run() {
                setVisibility(INVISIBLE);
            }
        });
        frameIndex = this.frames.size() - 1;
        if (cycleTimer != null) {
            cycleTimer.cancel();
            cycleTimer = null;
        }
    }

    /**
     * Resets to the first frame; start schedules a new timer only when none exists, which is why a
     * running one is stopped first.
     */
    public synchronized void restart() {
        if (cycleTimer != null) {
            stop();
        }
        frameIndex = 0;
        start();
    }

}
