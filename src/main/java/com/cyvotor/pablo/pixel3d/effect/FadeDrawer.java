/*
 * Draws an alpha texture whose sampling window is fixed once in onInit. The window is first
 * cropped to the center when the drawn size differs from the texture size, then widened or
 * narrowed around its center by the fade factor. setSize, setTextureSize and setFade only store
 * values, so they must be called before onInit to shape the coordinates. setAlpha feeds the uAlpha
 * uniform in onPreDraw on each draw.
 */
package com.cyvotor.pablo.pixel3d.effect;

import android.opengl.GLES20;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.gl.GlBuffers;
import com.cyvotor.pablo.gl.drawer.AlphaTextureDrawer;
import com.cyvotor.pablo.gl.drawer.RenderState;

import java.nio.FloatBuffer;

public class FadeDrawer extends AlphaTextureDrawer {

  private float alpha = 1;

  private int alphaLocation;
  private float fade = 1;
  private int textureWidth;
  private int textureHeight;

  public FadeDrawer(boolean allocate) {
    super(R.raw.multiple_alpha_fragment, allocate);
  }

  @Override
  public void setSize(int width, int height) {
    super.setSize(width, height);
  }
  
  public void setTextureSize(int textureWidth, int textureHeight) {
    this.textureWidth = textureWidth;
    this.textureHeight = textureHeight;
  }

  public void setFade(float fade) {
    this.fade = fade;
  }

  public void setAlpha(float alpha) {
    this.alpha = alpha;
  }

  @Override
  protected void onInit() {
    super.onInit();
    alphaLocation = GLES20.glGetUniformLocation(program, "uAlpha");
    
    allocateFrameBuffer();
  }

  private void allocateFrameBuffer() {
    float left = 0;
    float top = 0;
    float right = 1;
    float bottom = 1;
    // Skipped when either texture dimension is still 0, which avoids dividing by zero, or when the
    // sizes already match. Textures of width 1080 drawn at width 720 give xInset about 0.1667, so
    // x runs from 0.1667 to 0.8333.
    if (textureWidth != 0 && textureHeight != 0 && 
        (width != textureWidth || height != textureHeight)) {

      float xInset = ((float) (textureWidth - width) / textureWidth) * 0.5f;
      float yInset = ((float) (textureHeight - height) / textureHeight) * 0.5f;

      left = left + xInset;
      right = right - xInset;
      top = top + yInset;
      bottom = bottom - yInset;
    }

    // A fade below 1 widens the window and a fade above 1 narrows it. A full-width window with
    // fade 0.5 gets widthInset 0.25, so x spans -0.25 to 1.25.
    if (fade != 1) {
      float widthPortion = right - left;
      float widthInset = (widthPortion - (widthPortion * fade)) * 0.5f;
      float heightPortion = bottom - top;
      float heightInset = (heightPortion - (heightPortion * fade)) * 0.5f;
      left = left - widthInset;
      right = right + widthInset;
      top = top - heightInset;
      bottom = bottom + heightInset;
    }

    float[] shiftedTextureCoordinates =
        new float[]{left, top, right, top, left, bottom, right, bottom};

    int[] buffer = new int[1];
    // Create a new buffer
    GLES20.glGenBuffers(1, buffer, 0);
    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffer[0]); 
    FloatBuffer animationTextureCoordinatesBuffer =
        GlBuffers.toFloatBuffer(shiftedTextureCoordinates);
    GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER,
        animationTextureCoordinatesBuffer.limit() * 4, animationTextureCoordinatesBuffer,
        GLES20.GL_STATIC_DRAW);
    // Replaces the id that super.onInit left in the inherited field with this shifted buffer.
    texCoordBuffer = buffer[0];
  }

  @Override
  protected void onDraw(RenderState state, float[] viewMatrix, float[] projMatrix,
      long deltaMs) {
    super.onDraw(state, viewMatrix, projMatrix, deltaMs);
  }

  @Override
  protected void onPreDraw(RenderState state) {
    GLES20.glUniform1f(alphaLocation, alpha);
  }
}
