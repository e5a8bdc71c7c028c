/*
 * Plays a looping or one-shot loading animation that the base class timer polls. setItem copies a
 * list of frame ids and resets playback. getCurrentFrame turns elapsed wall-clock time into a
 * frame index and, when the index changes, returns the next bitmap from the cache's loading
 * animation. Stopping resets the index and time, and disposing a live subscription leaves that
 * animation's next frame on screen.
 */
package com.cyvotor.pablo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.cyvotor.pablo.util.AnimationCache;
import com.cyvotor.pablo.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class PrimaryFrameAnimationView extends AnimatedBitmapView<List<Integer>> {

    private List<Integer> frames = new ArrayList<Integer>();
    private boolean oneShot = false;
    /**
     * Holding -1 here, together with -1 in lastFrameTime, means nothing has been shown yet, so the
     * next getCurrentFrame starts at index 0.
     */
    private int frameIndex = -1;
    private long lastFrameTime = -1;
    private int frameCount = 0;

    private int currentFrameValue = -1;

    AnimationCache.FrameAnimation frameSource = AnimationCache.getInstance().getLoading();
    public PrimaryFrameAnimationView(final Context context, final AttributeSet attrs,
                              final int defStyle) {
        super(context, attrs, defStyle);
        frameInterval = 100;
    }
    public PrimaryFrameAnimationView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrimaryFrameAnimationView(final Context context) {
        this(context, null);
    }

    /**
     * Resets the playback index.
     */
    private void resetPlayback() {
        frameIndex = -1;
        lastFrameTime = -1;
    }

    public void setOneShot(final boolean isOneShot) {
        oneShot = isOneShot;
    }

    @Override
    protected void disposeSubscription() {
        super.disposeSubscription();

        if (!ListUtils.isEmpty(frames)) {
            frameSource = AnimationCache.getInstance().getLoading();
            setImageBitmap(frameSource.getFrames().get(frameSource.nextFrame()));
        }

    }

    @Override
    public void stopAnimation() {
        super.stopAnimation();
        resetPlayback();

    }

    /**
     * Sets the animations frames.
     *
     * @param animation the animation to use
     */
    @Override
    public void setItem(final List<Integer> animation) {
        resetPlayback();

        frames.clear();

        if (animation == null) {
            return;
        }

        frameCount = animation.size();
        // The ids are copied into this view's own list, and a null element fails unboxing here.
        for (int f : animation) {
            frames.add(f);
        }

        // Shows a frame at once; because playback was just reset, getCurrentFrame takes index 0
        // and returns a bitmap.
        setImageBitmap(getCurrentFrame());
    }


    @Override
    protected synchronized Bitmap getCurrentFrame() {
        final long time = System.currentTimeMillis();

        if (frames.isEmpty()) {
            return null;
        }

        // Example with frameInterval 100 and three frames: if frameIndex 2 was set 250 ms ago,
        // this gives 2 + 2 = 4, which wraps to 1 below; 50 ms after it was set, it gives 2 again
        // and returns null, so that tick shows nothing.
        int newIndex = Math.max(0, frameIndex);

        if (lastFrameTime >= 0) {
            newIndex += (int) ((time - lastFrameTime) / frameInterval);
        }

        // Reached only when the clock reads earlier than lastFrameTime.
        if (newIndex < 0) {
            return null;
        }

        // Once a one-shot animation passes its last frame, lastFrameTime stops advancing, so every
        // later call returns null until playback is reset.
        if (oneShot && newIndex >= frameCount) {
            return null;
        }

        if (newIndex >= frameCount) {
            newIndex = newIndex % frameCount;
        }

        if (newIndex != frameIndex) {
            lastFrameTime = time;
            frameIndex = newIndex;
            currentFrameValue = frames.get(newIndex);

            decodeOptions.inBitmap = null;
            return frameSource.getFrames().get(frameSource.nextFrame());
        } else {
            return null;
        }
    }

    public int getAnimationTotalTime(){
        // Length of one pass, e.g. 12 frames at 100 ms give 1200 ms.
        return frames.size() * frameInterval;
    }

}
