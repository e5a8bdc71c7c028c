/*
 * Behaves like ClearDrawer: a CroppedAlphaDrawer whose onDraw wipes color to transparent black and
 * clears depth before the parent draws the cropped texture. It reports that no render buffer is
 * needed.
 */
package com.cyvotor.pablo.pixel3d.effect;

import android.opengl.GLES20;

import com.cyvotor.pablo.gl.drawer.RenderState;

/**
 * Clears the color and depth buffers before drawing the cropped texture.
 */
public class DepthClearDrawer extends CroppedAlphaDrawer {

  private final boolean blending;
  private int frameCount;

  public DepthClearDrawer(boolean allocate) {
    super(allocate);
    this.blending = false;
    frameCount = 0;
  }

  @Override
  protected void onDraw(RenderState state, float[] viewMatrix, float[] projMatrix,
      long deltaMs) {
    GLES20.glClearColor(0, 0, 0, 0);
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    // Must follow the clear, or the freshly drawn texture would be wiped out.
    super.onDraw(state, viewMatrix, projMatrix, deltaMs);
  }

  @Override
  protected void onPostDraw() {
    super.onPostDraw();
  }

  @Override
  protected boolean needsRenderBuffer() {
    return false;
  }
}
