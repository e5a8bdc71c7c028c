/*
 * Draws an alpha texture that samples only the centered region of the full image matching the
 * visible size. setCrop stores both sizes and must run before onInit, which builds the
 * texture-coordinate buffer once from them.
 */
package com.cyvotor.pablo.pixel3d.effect;

import android.opengl.GLES20;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.gl.GlBuffers;
import com.cyvotor.pablo.gl.drawer.AlphaTextureDrawer;

import java.nio.FloatBuffer;

/**
 * Cropped alpha drawer implementation
 */
public class CroppedAlphaDrawer extends AlphaTextureDrawer {
  private int fullHeight;
  private int fullWidth;

  public CroppedAlphaDrawer(boolean allocate) {
    super(R.raw.basic_alpha_fragment, allocate);
  }

  public void setCrop(int width, int height, int fullWidth, int fullHeight) {
    super.setSize(width, height);
    this.fullWidth = fullWidth;
    this.fullHeight = fullHeight;
  }

  @Override
  protected void onInit() {
    super.onInit();

    int w = width;
    int fw = fullWidth;
    int h = height;
    int fh = fullHeight;
    // Half the trimmed share goes on each side: fullWidth 1000 and width 800 give left 0.1 and
    // right 0.9.
    float left = ((float) (fullWidth - width) / fullWidth) * 0.5f;
    float right = (1.0f - left);
    float top = ((float) (fullHeight - height) / fullHeight) * 0.5f;
    float bottom = 1.0f - top;

    // The four corners are in triangle-strip order: top-left, top-right, bottom-left,
    // bottom-right.
    float[] textureCoordinates =
        new float[]{left, top, right, top, left, bottom, right, bottom};

    int[] buffer = new int[1];
    // Create a new buffer
    GLES20.glGenBuffers(1, buffer, 0);
    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffer[0]); 
    FloatBuffer innerTextureBuffer = GlBuffers.toFloatBuffer(textureCoordinates);
    GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, innerTextureBuffer.limit() * 4, innerTextureBuffer,
        GLES20.GL_STATIC_DRAW);
    // Replaces the id that super.onInit left in the inherited field with this cropped buffer.
    texCoordBuffer = buffer[0];    
  }
}
