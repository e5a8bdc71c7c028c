/*
 * Clears the target, fills it with an opaque tint quad from a ColorDrawer, then blends the texture
 * over it with an extra alpha factor. Blending is enabled in onDraw and disabled in onPostDraw,
 * and the overlay is released together with this drawer.
 */
package com.cyvotor.pablo.pixel3d.effect;

import android.opengl.GLES20;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.gl.drawer.RenderState;
import com.cyvotor.pablo.gl.drawer.TextureDrawer;

public class TintedAlphaDrawer extends TextureDrawer {

  private float alpha = 1;

  private int alphaLocation;

  private final boolean blending;

  private int frameCount;

  private ColorDrawer overlay = new ColorDrawer(false);

  /**
   * Static fields initialize before instance fields, so WHITE is ready here even though it is
   * declared below. The clone keeps the overlay, which stores the array it is given, off the
   * shared constant.
   */
  private float[] tintColor = WHITE.clone();

  private static final float[] WHITE = new float[]{1, 1, 1, 1};

  public TintedAlphaDrawer(boolean allocate) {
    super(R.raw.multiple_alpha_fragment, allocate);
    this.blending = false;
    frameCount = 0;
  }

  @Override
  protected void onInit() {
    super.onInit();
    alphaLocation = GLES20.glGetUniformLocation(program, "uAlpha");
  }

  @Override
  public void setSize(int width, int height) {
    super.setSize(width, height);

    overlay.setSize(width, height);
  }

  @Override
  protected boolean shouldDraw(long deltaMs) {
    return overlay != null && overlay.canDraw(deltaMs);
  }

  @Override
  protected boolean needsRenderBuffer() {
    return false;
  }

  public void setTint(int[] tint) {
    // A null tint keeps the current one. Only the first three entries are read, so {255, 128, 0}
    // becomes {1, about 0.502, 0, 1}, and alpha is forced to 1.
    if (tint != null) {
      tintColor = new float[4];
      tintColor[0] = (tint[0] / 255f);
      tintColor[1] = (tint[1] / 255f);
      tintColor[2] = (tint[2] / 255f);
      tintColor[3] = 1;
    }
  }

  @Override
  protected void onDraw(RenderState state, float[] viewMatrix, float[] projMatrix,
      long deltaMs) {
    GLES20.glClearColor(0, 0, 0, 0);
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

    // Draw the tint color overlay, then the texture blended on top
    GLES20.glEnable(GLES20.GL_BLEND);
    GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    overlay.setColor(tintColor);
    overlay.setAlpha(1);
    overlay.draw(state, deltaMs);
    
    super.onDraw(state, viewMatrix, projMatrix, deltaMs);
  }

  @Override
  protected void onPreDraw(RenderState state) {
    GLES20.glUniform1f(alphaLocation, alpha);
  }

  @Override
  protected void onRelease() {
    super.onRelease();
    overlay.release();
  }

  @Override
  protected void onPostDraw() {
    GLES20.glDisable(GLES20.GL_BLEND);
  }

  public void setAlpha(float alpha) {
    this.alpha = alpha;
  }
}
