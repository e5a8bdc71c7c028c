/*
 * Draws content through an AlphaTextureDrawer and stamps a small watermark image over it in the
 * lower right. onInit compiles shaders read from raw resources, creates the vertex and
 * texture-coordinate buffers, uploads the watermark drawable as a texture and builds a fixed MVP
 * matrix. onDraw clears, draws the content, then blends the watermark quad on top, with blending
 * on only for that quad. setSize is forwarded so both drawers share one size. onRelease frees the
 * program, both buffers, the inner drawer and the texture.
 */
package com.cyvotor.pablo.pixel3d.effect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.gl.GlBuffers;
import com.cyvotor.pablo.gl.GlUtils;
import com.cyvotor.pablo.gl.drawer.AlphaTextureDrawer;
import com.cyvotor.pablo.gl.drawer.BaseDrawer;
import com.cyvotor.pablo.gl.drawer.RenderState;
import com.cyvotor.pablo.util.RawResourceReader;

public class WatermarkDrawer extends BaseDrawer {

  protected int program;

  protected int vertexBuffer;

  protected int texCoordBuffer;

  private int positionLocation;

  private int texCoordLocation;

  private int mvpLocation;

  private int textureMatrixLocation;

  private int textureLocation;

  protected int textureTarget = GLES20.GL_TEXTURE_2D;

  /**
   * -1 means no texture yet: while it holds, shouldDraw refuses to draw and onRelease skips
   * deletion.
   */
  private int watermarkTexture = -1;

  private float[] mvpMatrix = new float[16];

  private float[] textureMatrix = new float[16];

  private final int vertexShaderRes;

  private final int fragmentShaderRes;

  private AlphaTextureDrawer overlayDrawer = new AlphaTextureDrawer(false);

  public WatermarkDrawer(boolean allocate) {
    this(R.raw.basic_alpha_fragment, allocate);
  }

  public WatermarkDrawer(int fragmentShaderRes, boolean allocate) {
    this(R.raw.basic_vertex, fragmentShaderRes, allocate);
  }

  public WatermarkDrawer(int vertexShaderRes, int fragmentShaderRes, boolean allocate) {
    this.vertexShaderRes = vertexShaderRes;
    this.fragmentShaderRes = fragmentShaderRes;

    setVisible(allocate);
  }

  @Override
  protected void onInit() {
    program = GlUtils.loadProgram(RawResourceReader.readRawResource(vertexShaderRes),
        RawResourceReader.readRawResource(fragmentShaderRes));

    positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
    texCoordLocation = GLES20.glGetAttribLocation(program, "aTextureCoordinate");
    mvpLocation = GLES20.glGetUniformLocation(program, "uMvpMatrix");
    textureMatrixLocation = GLES20.glGetUniformLocation(program, "uTextureMatrix");
    textureLocation = GLES20.glGetUniformLocation(program, "uTexture");
    vertexBuffer = GlBuffers.createVertexBufferObject();
    texCoordBuffer = GlBuffers.createTextureBufferObject();

    Bitmap watermarkImage =
        BitmapFactory.decodeResource(PicassoApplication.getAppContext().getResources(),
            R.drawable.icon_watermark);

    watermarkTexture = GlUtils.loadTextureLinear(watermarkImage, -1, true);
    
    Matrix.setIdentityM(mvpMatrix, 0);
    // translateM then scaleM yields translate times scale, so the scale applies first. A vertex at
    // (1, 1) maps to x 0.9305555 and y -0.9194444, and the negative y scale flips the image
    // vertically.
    Matrix.translateM(mvpMatrix, 0, 0.8194444f, -0.7916666f, 0.0f);
    Matrix.scaleM(mvpMatrix, 0, 0.11111111f, -0.12777779f, 1.0f);

    Matrix.setIdentityM(textureMatrix, 0);
  }

  @Override
  public void setSize(int width, int height) {
    super.setSize(width, height);
    
    overlayDrawer.setSize(width, height);
  }

  @Override
  protected boolean shouldDraw(long deltaMs) {
    return overlayDrawer.canDraw(deltaMs) && watermarkTexture != -1;
  }

  @Override
  protected void onDraw(RenderState state, float[] viewMatrix, float[] projMatrix, long deltaMs) {
    // Only color is cleared; depth is left as it is.
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    
    // The content is drawn before blending is enabled, so the enable below affects only the
    // watermark quad.
    overlayDrawer.draw(state, deltaMs);
    
    GLES20.glEnable(GLES20.GL_BLEND);
    // Straight alpha blending: the watermark's RGB is weighted by its own alpha, unlike the
    // premultiplied blending used with the tint overlays.
    GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    prepare();
    // Turned off again so later drawers start with blending disabled.
    GLES20.glDisable(GLES20.GL_BLEND);
  }

  private void prepare() {

    GLES20.glUseProgram(program);

    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer);
    GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, 0);
    GLES20.glEnableVertexAttribArray(positionLocation);
    // Positions and texture coordinates come from separate buffers, each with two floats per
    // vertex.
    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, texCoordBuffer);
    GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, 0);
    GLES20.glEnableVertexAttribArray(texCoordLocation);
    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

    GLES20.glUniformMatrix4fv(mvpLocation, 1, false, mvpMatrix, 0);
    GLES20.glUniformMatrix4fv(textureMatrixLocation, 1, false, GlBuffers.identityMatrix, 0);

    // Bind the watermark texture to unit 0
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    GLES20.glBindTexture(textureTarget, watermarkTexture);
    // The sampler reads from unit 0, where the watermark texture was just bound.
    GLES20.glUniform1i(textureLocation, 0);

    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

    // Unbinding leaves no watermark texture on unit 0 for the next drawer.
    GLES20.glBindTexture(textureTarget, 0);
    GLES20.glDisableVertexAttribArray(positionLocation);
    GLES20.glDisableVertexAttribArray(texCoordLocation);
  }

  @Override
  protected void onRelease() {
    GLES20.glDeleteProgram(program);
    GLES20.glDeleteBuffers(2, new int[]{
      vertexBuffer, texCoordBuffer
    }, 0);
    overlayDrawer.release();
    if (watermarkTexture != -1) {
      GLES20.glDeleteTextures(1, new int[]{
        watermarkTexture
      }, 0);
    }
  }

  @Override
  protected boolean needsRenderBuffer() {
    return false;
  }
}
