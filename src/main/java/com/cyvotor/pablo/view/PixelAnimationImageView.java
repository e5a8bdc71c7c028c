/*
 * Plays a frame-by-frame animation from an AnimationCache.FrameAnimation. A java.util.Timer thread
 * advances the frame index and calls postInvalidate, and onDraw paints the current bitmap through
 * the animation's matrix. The animation comes from the FrameAnimation constructor, from a type
 * string in the layout attributes, or from setDrawableInfo, and each of these starts the timer at
 * once when the animation is visible. Attaching to a window starts the timer again if the
 * animation is visible, and detaching stops it. startFrames, stopFrames and restartFrames
 * synchronize on the view, and startFrames does nothing while a timer already exists.
 */
package com.cyvotor.pablo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.common.AnimationEndAdapter;
import com.cyvotor.pablo.util.AnimationCache;
import com.cyvotor.pablo.util.AnimationCache.FrameAnimation;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PixelAnimationImageView extends View {

	/**
	 * Read from styleable index 0, defaulting to false; only the attribute-based constructors set
	 * it, so the other constructors leave it false.
	 */
	private boolean scaleToFit;
	private Paint paint = new Paint();
	private TimerTask frameTask;
	private Timer frameTimer;
	/**
	 * Written on the UI thread by the setters and read by the timer thread for its size, while
	 * onDraw reads it for drawing.
	 */
	private ArrayList<Bitmap> frames = new ArrayList<>();
	private Matrix matrix = new Matrix();
	/**
	 * Advanced on the timer thread and read in onDraw, which falls back to frame 0 when the value
	 * is out of range.
	 */
	private int frameIndex = 0;
	private FrameAnimation drawableInfo;
	private AnimationEndAdapter animationListener;

	public PixelAnimationImageView(Context context) {
		super(context);
	}

	public PixelAnimationImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(context, attrs);
	}

	public PixelAnimationImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(context, attrs);
	}

	/**
	 * drawableInfo must not be null here, because its getters are called without a check.
	 */
	public PixelAnimationImageView(Context context, FrameAnimation drawableInfo) {
		super(context);
		this.drawableInfo = drawableInfo;
		matrix = drawableInfo.getMatrix();
		frames.addAll(drawableInfo.getFrames());
		if (drawableInfo.isVisible()) {
			startFrames();
		}
	}

	public AnimationCache.FrameAnimation getDrawableInfo() {
		return drawableInfo;
	}

	public void setAnimationListener(AnimationEndAdapter listener) {
		this.animationListener = listener;
	}

	private void loadAttributes(Context context, AttributeSet attrs) {
		// Index 1 holds the type string and index 0 the scale flag; both are read before the array
		// is recycled.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PixelAnimationImageView);
		String type = array.getString(1);
		scaleToFit = array.getBoolean(0, false);
		array.recycle();
		// A missing type becomes empty so the equals chain runs, and any unknown type ends at the
		// default loading-matrix animation.
		if (type == null) {
			type = "";
		}

		if (type.equals("congrats")) {
			drawableInfo = AnimationCache.getInstance().getWideBanner();
		} else if (type.equals("upload")) {
			drawableInfo = AnimationCache.getInstance().getPlaceholder();
		} else if (type.equals("backupComplete")) {
			drawableInfo = AnimationCache.getInstance().getBackupComplete();
		} else if (type.equals("restore")) {
			drawableInfo = AnimationCache.getInstance().getIdle();
		} else if (type.equals("star")) {
			drawableInfo = AnimationCache.getInstance().getTabIcon();
		} else if (type.equals("splash3d")) {
			drawableInfo = AnimationCache.getInstance().getRefresh();
		} else if (type.equals("bottom")) {
			drawableInfo = AnimationCache.getInstance().getBottomIconOne();
		} else if (type.equals("zoomIndicate")) {
			drawableInfo = AnimationCache.getInstance().getBannerWide();
		} else if (type.equals("toolIndicate")) {
			drawableInfo = AnimationCache.getInstance().getBannerSquare();
		} else if (type.equals("progress")) {
			drawableInfo = AnimationCache.getInstance().getSmallLoading();
		} else {
			drawableInfo = AnimationCache.getInstance().getLoadingMatrix();
		}

		// The matrix object returned by getMatrix is used as it is, and onDraw may postScale it
		// directly.
		matrix = drawableInfo.getMatrix();
		frames.addAll(drawableInfo.getFrames());
		if (drawableInfo.isVisible()) {
			startFrames();
		}
	}

	public void setDrawableInfo(FrameAnimation drawableInfo) {
		this.drawableInfo = drawableInfo;
		matrix = drawableInfo.getMatrix();
		// Clearing drops the previous animation's frames; if a timer is already running,
		// startFrames keeps it with the delay and period it was scheduled with.
		frames.clear();
		frames.addAll(drawableInfo.getFrames());
		if (drawableInfo.isVisible()) {
			startFrames();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Example: with 3 frames and frameIndex 5 (after a shorter list replaced a longer one),
		// index becomes 0.
		int index = (frames.size() <= frameIndex) ? 0 : frameIndex;

		super.onDraw(canvas);
		if (frames.isEmpty()) {
			return;
		}

		// Scaling runs once, because after postScale the matrix is no longer the identity; a
		// 200x100 view with 50x50 frames gets scales 4 and 2.
		if (scaleToFit && matrix.isIdentity()) {
			float scaleX = (float) getWidth() / frames.get(0).getWidth();
			float scaleY = (float) getHeight() / frames.get(0).getHeight();
			matrix.postScale(scaleX, scaleY);
		}

		canvas.drawBitmap(frames.get(index), matrix, paint);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (drawableInfo != null && drawableInfo.isVisible()) {
			startFrames();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopFrames();
	}

	public synchronized void startFrames() {

		if (frameTimer == null) {

			frameTask = new TimerTask() {
				@Override
				public void run() {
					// The index is incremented before drawing, so frame 0 shows until the first
					// tick, and each tick shows the next frame.
					frameIndex++;
					// After the last frame, wrap around; stop and notify unless the animation repeats
					if (frameIndex >= frames.size()) {
						frameIndex = 0;
						if (!drawableInfo.isReversed()) {
							// stopFrames parks the index on the last frame, so the view rests
							// there; onAnimationEnd is then called on the timer thread, not the UI
							// thread.
							stopFrames();
							if (animationListener != null) {
								animationListener.onAnimationEnd();
							}
						}
					}

					postInvalidate();
				}
			};

			frameTimer = new Timer();
			// The first tick comes after getPivot milliseconds, and later ticks follow every
			// getDuration milliseconds with fixed delay.
			frameTimer.schedule(frameTask, drawableInfo.getPivot(), drawableInfo.getDuration());

		}
	}

	private synchronized void stopFrames() {
		// Setting the index to the last frame makes a stopped view show the final frame.
		frameIndex = frames.size() - 1;
		if (frameTimer != null) {
			frameTimer.cancel();
			// A cancelled Timer cannot schedule again, so it is cleared to let startFrames create
			// a new one.
			frameTimer = null;
		}
	}

	public synchronized void restartFrames() {
		if (frameTimer != null) {
			stopFrames();
		}
		// The index is reset after stopFrames, which would otherwise leave it on the last frame.
		frameIndex = 0;
		startFrames();
	}

}
