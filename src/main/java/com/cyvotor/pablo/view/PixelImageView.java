/*
 * Draws one bitmap stretched to the view's full width and height, and rebuilds the scale matrix on
 * every draw. The bitmap comes from setImageBitmap, from a file decoded by
 * ImageUtils.decodeUnscaled, or from one of two resource bitmaps that loadBitmaps preloads and
 * that showFirstBitmap and showSecondBitmap switch between. Each setter invalidates the view so
 * that it redraws.
 */
package com.cyvotor.pablo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cyvotor.pablo.util.ImageUtils;

public class PixelImageView extends View {

	private Bitmap image;
	private Bitmap firstBitmap;
	private Bitmap secondBitmap;
	private Paint paint = new Paint();
	private Matrix matrix = new Matrix();

	/**
	 * This flag is set in loadBitmaps but never read in this class.
	 */
	private boolean bitmapsLoaded = false;

	public PixelImageView(Context context) {
		super(context);
	}

	public PixelImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PixelImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Recycled bitmaps are skipped, because drawing one throws.
		if (image != null && !image.isRecycled()) {
			// The matrix is reset on each draw, so the scale follows the current size; a 300x150
			// view with a 100x100 bitmap gets scales of 3 and 1.5, and the aspect ratio is not
			// kept.
			matrix.reset();
			float scaleX = (float) getWidth() / image.getWidth();
			float scaleY = (float) getHeight() / image.getHeight();

			matrix.postScale(scaleX, scaleY);
			canvas.drawBitmap(image, matrix, paint);

		} else {
			return;
		}
	}

	public void setImageBitmap(Bitmap image) {
		this.image = image;
		invalidate();
	}

	public void setImagePath(String imagePath) {
		image = ImageUtils.decodeUnscaled(imagePath);
		invalidate();
	}

	public boolean hasImage() {
		return image != null;
	}


	public void loadBitmaps(int firstBitmapId, int secondBitmapId) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		// inScaled set to false keeps the resource's own pixel size, whatever the screen density
		// is, so onDraw's scale uses the true pixel dimensions.
		options.inScaled = false;

		bitmapsLoaded = true;
		firstBitmap = BitmapFactory.decodeResource(getResources(), firstBitmapId, options);
		secondBitmap = BitmapFactory.decodeResource(getResources(), secondBitmapId, options);

		invalidate();
	}

	public void showFirstBitmap() {
		// Before loadBitmaps runs, this sets the image to null and nothing is drawn.
		image = firstBitmap;
		invalidate();
	}

	public void showSecondBitmap() {
		image = secondBitmap;
		invalidate();
	}

}
