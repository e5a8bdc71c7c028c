/*
 * Fills a quad with one color scaled by an alpha, using the inline GLSL sources below. onInit
 * compiles them, looks up the attribute and uniform locations and creates the vertex buffer.
 * onDraw binds those, uploads the matrix, alpha and color, then calls the overridable hooks
 * onBeforeDraw, prepare and applySize in that order. setSize resets the MVP to identity, so
 * positions from the vertex buffer pass straight to clip space.
 */
package com.cyvotor.pablo.pixel3d.effect;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.gl.GlBuffers;
import com.cyvotor.pablo.gl.GlUtils;
import com.cyvotor.pablo.gl.drawer.BaseDrawer;
import com.cyvotor.pablo.gl.drawer.RenderState;

/**
 * Basic drawer to draw with a single flat color
 */
public class ColorDrawer extends BaseDrawer {
  String vertexShaderSource =
      "precision highp float;\n" +

      "\n" +
      "attribute vec4 aPosition;\n" +
      "\n" +
      "uniform mat4 uMvpMatrix;\n" +
      "\n" +
      "void main() {\n" +
      "    gl_Position = uMvpMatrix * aPosition;\n" +
      "}\n";

  /**
   * The whole color, alpha channel included, is multiplied by uAlpha, so color {1, 0, 0, 1} at
   * alpha 0.5 writes (0.5, 0, 0, 0.5), a premultiplied result.
   */
  String fragmentShaderSource =
      "precision highp float;" +
      "uniform float uAlpha;\n" + 
      "uniform vec4 uColor;\n" +
      "void main() {\n" +
      "    gl_FragColor = uColor * uAlpha;\n" +
      "}\n";

  protected int program;

  protected int vertexBuffer;
  private int positionLocation;
  private int mvpLocation;
  private int alphaLocation;

  /**
   * This stays all zeros until setSize sets it to identity. With a zero matrix every vertex lands
   * on the origin and nothing shows, so setSize must run before the first draw.
   */
  private float[] mvpMatrix = new float[16];
  private int colorLocation;

  private float alpha = 1;
  private float[] color = new float[]{0, 0, 0, 1};
  private final int vertexShaderRes;
  private final int fragmentShaderRes;

  /**
   * @param fragmentShaderRes resource id of the fragment shader
   */
  public  ColorDrawer(int vertexShaderRes, int fragmentShaderRes, boolean allocate) {
    this.vertexShaderRes = vertexShaderRes;
    this.fragmentShaderRes = fragmentShaderRes;
    setVisible(allocate);
  }

  public  ColorDrawer(boolean allocate) {
    this (R.raw.basic_fragment, allocate);
  }

  public  ColorDrawer(int fragmentShaderRes, boolean allocate) {
    this (R.raw.basic_vertex, fragmentShaderRes, allocate);
  }

  @Override
  public void setSize(int width, int height) {
    super.setSize(width, height);
    Matrix.setIdentityM(mvpMatrix, 0);
  }

  @Override
  protected void onInit() {
    program = GlUtils.loadProgram(vertexShaderSource, fragmentShaderSource);

    positionLocation = GLES20.glGetAttribLocation(program, "aPosition");

    mvpLocation = GLES20.glGetUniformLocation(program, "uMvpMatrix");
    alphaLocation = GLES20.glGetUniformLocation(program, "uAlpha");
    colorLocation = GLES20.glGetUniformLocation(program, "uColor");
    vertexBuffer = GlBuffers.createVertexBufferObject();
  }

  @Override
  protected boolean shouldDraw(long deltaMs) {
    return true;
  }

  @Override
  protected void onDraw(RenderState state, float[] viewMatrix, float[] projMatrix,
      long deltaMs) {
    GLES20.glUseProgram(program);

    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer);
    // Two floats per vertex, tightly packed from offset 0. The pointer captures the buffer bound
    // at this moment, so unbinding it right after does not detach the data.
    GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, 0);
    GLES20.glEnableVertexAttribArray(positionLocation);
    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

    GLES20.glUniformMatrix4fv(mvpLocation, 1, false, mvpMatrix, 0);
    GLES20.glUniform1f(alphaLocation, alpha);
    GLES20.glUniform4fv(colorLocation, 1, color, 0);

    // The hook runs after the uniforms are set and before the draw call, so subclasses can add
    // state to this program.
    onBeforeDraw(state);

    prepare();

    applySize();

    // Disabled so that a later program does not read from this attribute array.
    GLES20.glDisableVertexAttribArray(positionLocation);
  }

  @Override
  protected void onRelease() {
    GLES20.glDeleteProgram(program);
    GLES20.glDeleteBuffers(1, new int[]{vertexBuffer}, 0);
  }

  protected void onBeforeDraw(RenderState state) {
  }

  protected void prepare() {
    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
  }


  @Override
  protected boolean needsRenderBuffer() {
    return false;
  }

  protected void applySize() {
  }

  /**
   * Keeps the caller's array itself, so later edits to it show up on the next draw.
   */
  public void setColor(float[] color) {
    this.color = color;
  }

  public void setAlpha(float alpha) {
    this.alpha = alpha;
  }
}
