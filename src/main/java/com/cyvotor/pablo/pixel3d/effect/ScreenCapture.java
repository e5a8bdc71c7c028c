/*
 * Renders the texture into the current target, then reads the pixels back into a Bitmap. onInit
 * builds a vertical flip that is passed to the parent as its view matrix. onDraw either clears and
 * draws the texture alone (opaque) or lays a full tint quad under it with blending. onPostDraw
 * turns blending back off and captures unless paused. The pause flag is an AtomicBoolean, so it
 * can be set from another thread and stops both drawing and capture.
 */
package com.cyvotor.pablo.pixel3d.effect;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.cyvotor.pablo.gl.drawer.RenderState;
import com.cyvotor.pablo.gl.util.GlUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Capture GL screen into a bitmap
 */
public class ScreenCapture extends FadeDrawer {
  private static final String TAG = "ScreenCapture";

  private Bitmap bitmap;

  private float[] flipMatrix = new float[16];

  private ColorDrawer overlay = new ColorDrawer(false);
  private float[] tintColor;
  private AtomicBoolean paused = new AtomicBoolean(false);
  private boolean opaque = false;

  public ScreenCapture(boolean allocate) {
    super(allocate);
    tintColor = new float[4];
    tintColor[0] = 1;
    tintColor[1] = 1;
    tintColor[2] = 1;
    tintColor[3] = 1;
  }

  public Bitmap getBitmap() {
    return bitmap;
  }

  @Override
  protected void onInit() {
    super.onInit();

    // Flip the screen in GL to be matching bitmap coordinate
    Matrix.setIdentityM(flipMatrix, 0);
    // glReadPixels returns rows bottom-up while a Bitmap is top-down, so drawing upside down makes
    // the read-back come out upright.
    Matrix.scaleM(flipMatrix, 0, 1, -1, 1);
  }

  @Override
  public void setSize(int width, int height) {
    super.setSize(width, height);

    overlay.setSize(width, height);
  }

  @Override
  protected boolean shouldDraw(long deltaMs) {
    return overlay != null && overlay.canDraw(deltaMs) && !paused.get();
  }

  @Override
  protected void onDraw(RenderState state, float[] viewMatrix, float[] projMatrix, long deltaMs) {
    if (opaque) {
      GLES20.glClearColor(0, 0, 0, 0);
      GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

      super.onDraw(state, flipMatrix, projMatrix, deltaMs);
    } else {
      // First, build up the image with tint color overlay
      GLES20.glEnable(GLES20.GL_BLEND);
      // This is premultiplied source-over, matching the overlay's color-times-alpha output. With
      // the default white tint the texture sits on opaque white.
      GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
      overlay.setColor(tintColor);
      overlay.setAlpha(1);
      overlay.draw(state, deltaMs);

      super.onDraw(state, flipMatrix, projMatrix, deltaMs);
    }
  }

  @Override
  protected void onPostDraw() {
    if (!opaque) {
      GLES20.glDisable(GLES20.GL_BLEND);
    }

    // Save the current GL content into a bitmap
    saveBitmap();
  }

  @Override
  protected void onRelease() {
    super.onRelease();

    if (bitmap != null && !bitmap.isRecycled()) {
      bitmap.recycle();
    }
    bitmap = null;
  }

  public void setTint(int r, int g, int b) {
    // Channels map from 0–255 to 0–1, so 128 gives about 0.502; alpha stays at 1.
    tintColor[0] = r / 255f;
    tintColor[1] = g / 255f;
    tintColor[2] = b / 255f;
  }

  public void setPaused(boolean pause) {
    paused.set(pause);
  }

  public void setOpaque(boolean opaque) {
    this.opaque = opaque;
  }

  private void saveBitmap() {
    // Nothing is saved while paused

    if (paused.get()) {
      return;
    }
    long start = System.currentTimeMillis();
    // Four RGBA bytes per pixel: 1080 by 1920 needs 8,294,400 bytes, allocated on every capture.
    ByteBuffer screenBuffer = ByteBuffer.allocateDirect(width * height * 4);
    screenBuffer.order(ByteOrder.LITTLE_ENDIAN);

    GLES20.glReadPixels(0, 0, width, height,
        GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, screenBuffer);
    GlUtil.checkGlError("glReadPixels");

    // Moves the position back to 0 so the copy starts at the first pixel.
    screenBuffer.rewind();

    // ARGB_8888 is laid out as RGBA bytes in memory, so the GL_RGBA read copies in directly. Each
    // capture replaces the Bitmap that getBitmap returns.
    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    bitmap.copyPixelsFromBuffer(screenBuffer);
    Log.d(TAG, "saveBitmap latency " + (System.currentTimeMillis() - start) + " ms");
  }
}
