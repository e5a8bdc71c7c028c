/*
 * Plays a GIF-like frame list from a FrameAnimation, using a loop submitted to the application's
 * unbounded executor. Each pass posts a redraw, then sleeps for that frame's delay, then advances
 * the index. setDrawableInfo copies the frames and then restarts or stops the loop, attaching to a
 * window restarts it, and detaching stops it. Stopping cancels the Future with interruption, which
 * ends the loop through its interrupt check or a sleep that throws. onDraw scales the matrix to
 * the view size once and paints the current frame, turning it gray when the animation is paused.
 */
package com.cyvotor.pablo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.cyvotor.pablo.log.LogHelper;
import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.common.AnimationEndAdapter;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.util.AnimationCache.FrameAnimation;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.concurrent.Future;

public class PixelGifAnimationImageView extends AppCompatImageView {

	/**
	 * This class only exposes the subject through its getter and never emits on it.
	 */
	PublishSubject<Unit> imageViewNotBeingSeen = PublishSubject.create();
	private Paint paint = new Paint();
	private ArrayList<Bitmap> frames = new ArrayList<Bitmap>();
	private Matrix matrix = new Matrix();
	private int frameIndex = 0;
	private FrameAnimation drawableInfo;
	private Future<?> frameFuture;
	private AnimationEndAdapter animationListener;
	/**
	 * colorMatrix and colorFilter are built once by initColorFilter, and grayscale chooses whether
	 * onDraw applies the filter.
	 */
	ColorMatrix colorMatrix;
	ColorFilter colorFilter;
	boolean grayscale;

	public PublishSubject<Unit> getImageViewNotBeingSeen() {
		return imageViewNotBeingSeen;
	}

	public PixelGifAnimationImageView(Context context) {
		super(context);
		initColorFilter();
	}

	public PixelGifAnimationImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initColorFilter();
	}

	public PixelGifAnimationImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initColorFilter();
	}

	public void setAnimationListener(AnimationEndAdapter listener) {
		this.animationListener = listener;
	}

	public void initColorFilter() {
		colorMatrix = new ColorMatrix();
		// Zero saturation maps every color to a gray level.
		colorMatrix.setSaturation(0);
		colorFilter = new ColorMatrixColorFilter(colorMatrix);
	}

	public void setDrawableInfo(FrameAnimation drawableInfo) {

		this.drawableInfo = drawableInfo;
		matrix = drawableInfo.getMatrix();
		frames.clear();
		// Null frames leave the list empty, so onDraw draws nothing.
		if (drawableInfo.getFrames() != null) {
			frames.addAll(drawableInfo.getFrames());
		}
		grayscale = drawableInfo.isPaused();
		if (drawableInfo.isVisible()) {
			LogHelper.debug("gifStartStopTest", "--- onDraw restarted as drawableinfo set " + drawableInfo.getName());
			// restartFrames cancels the previous task before it submits a new one.
			restartFrames();
		} else {
			stopFrames();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// An out-of-range index falls back to frame 0 instead of throwing.
		int index = (frames.size() <= frameIndex) ? 0 : frameIndex;

		super.onDraw(canvas);

		if (frames.size() > 0) {

			// The matrix is scaled once to fill the view; a 96x96 view with 32x32 frames gets
			// scales of 3.
			if (matrix.isIdentity()) {

				if (frames.get(0) != null) {
					float scaleX = (float) getWidth() / frames.get(0).getWidth();
					float scaleY = (float) getHeight() / frames.get(0).getHeight();

					matrix.postScale(scaleX, scaleY);
					LogHelper.debug("gifMatrixScale : ", "DrawableInfo Id : " + drawableInfo.getName() + " width : " + getWidth() + " height : " + getHeight());
				}
			}

			if (grayscale) {
				paint.setColorFilter(colorFilter);
			} else {
				// reset clears the color filter and every other paint setting, so the line after
				// it sets filtering again in both cases.
				paint.reset();
			}

			// With bitmap filtering off, the scaled pixels stay sharp-edged and are not blended.
			paint.setFilterBitmap(false);

			// Null entries in the list are skipped, not drawn.
			if (frames.get(index) != null) {
				canvas.drawBitmap(frames.get(index), matrix, paint);
			}

		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (drawableInfo != null && drawableInfo.isVisible()) {
			LogHelper.debug("gifStartStopTest", "--- onDraw restarted as view attachedToWindow " + drawableInfo.getName());
			restartFrames();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (drawableInfo != null) {
			LogHelper.debug("gifStartStopTest", "--- onDraw stopped as view detachedFromWindow " + drawableInfo.getName());
			stopFrames();
		}
	}

	/**
	 * Inside this class it is reached only through restartFrames, which cancels the earlier task
	 * first.
	 */
	public void startFrames() {
			LogHelper.debug("gifStart", "--- animation task started for " + drawableInfo.getName() + " bitmapArrSize :" + frames.size());
			frameFuture = PicassoApplication.getInstance().getUnboundedExecutor().submit(new Runnable() {
				@Override
				public void run() {
					// The loop runs until drawableInfo is cleared or the thread is interrupted by
					// Future.cancel(true).
					while(drawableInfo != null && !Thread.currentThread().isInterrupted()) {
						if (frameIndex >= frames.size()) {
							frameIndex = 0;
							if (!drawableInfo.isReversed()) {
								// stopFrames cancels this task's own Future, which sets the
								// interrupt flag, so the following sleep throws and the task
								// returns after frame 0 is drawn.
								stopFrames();
								if (animationListener != null) {
									animationListener.onAnimationEnd();
								}
							}
						}
						// The redraw happens before the sleep, so each frame stays on screen for
						// its own delay.
						postInvalidate();
						try {
							ArrayList<Double> delays = drawableInfo.getDelays();
							// Use the per-frame delay (in seconds) when present, else the default frame period
							if (delays != null && delays.size() > frameIndex && delays.get(frameIndex) != null) {
								LogHelper.debug("gifFrameCountSync", "frameCount : " + drawableInfo.getFrames().size() + " framePeriod Count : " + delays.size());
								// Delays are in seconds; for example, 0.1 becomes a 100 ms sleep.
								Thread.sleep((long) (drawableInfo.getDelays().get(frameIndex) * 1000));
							} else {
								// getDuration is used directly as milliseconds.
								Thread.sleep((long) (drawableInfo.getDuration()));
							}
						} catch (Exception e) {
							LogHelper.debug("gifStartStopTest", "--- exception while drawing!!!! : " + drawableInfo.getName() + "  " + e.toString());
							return;
						}
						// The index advances only after the sleep, so the end-of-list check runs
						// on the next pass.
						frameIndex++;
					}
				}
			});

	}

	public void stopFrames() {
		if (frameFuture != null) {
			// cancel(true) interrupts the running loop; the Future reference stays in the field.
			frameFuture.cancel(true);
		}
	}

	public void restartFrames() {
		stopFrames();
		frameIndex = 0;
		startFrames();
	}
}
