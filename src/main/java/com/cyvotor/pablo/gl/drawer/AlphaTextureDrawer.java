/*
 * Draws a source texture as one full quad onto the current target. It blends over the target's
 * existing contents with GL_ONE / GL_ONE_MINUS_SRC_ALPHA, which suits colors already multiplied by
 * their alpha. BaseDrawer calls onInit once a valid size is set: it compiles the shader pair read
 * from raw resources and caches attribute and uniform locations. onDraw then runs every frame,
 * binding the two coordinate buffers, loading both matrices, putting the source on texture unit 0
 * and passing the draw to overridable hooks.
 */
package com.cyvotor.pablo.gl.drawer;

import android.opengl.GLES20;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.gl.GlBuffers;
import com.cyvotor.pablo.gl.GlUtils;
import com.cyvotor.pablo.util.RawResourceReader;

public class AlphaTextureDrawer extends BaseDrawer {

    protected int program;

    private int positionLocation;
    private int texCoordLocation;
    
    private int mvpMatrixLocation;
    private int textureMatrixLocation;
    
    private int textureLocation;
    
    private final int vertexRes;
    private final int fragmentRes;
    
    protected int textureTarget = GLES20.GL_TEXTURE_2D;

    protected int positionBuffer;
    protected int texCoordBuffer;

    public AlphaTextureDrawer(boolean visible) {
        this(R.raw.basic_alpha_fragment, visible);
    }
    
    public AlphaTextureDrawer(int fragmentRes, boolean visible) {
        this(R.raw.basic_vertex, fragmentRes, visible);
    }

    public AlphaTextureDrawer(int vertexRes, int fragmentRes, boolean visible) {
        this.vertexRes = vertexRes;
        this.fragmentRes = fragmentRes;
        setVisible(visible);
    }

    /**
     * Stores the id GlBuffers.updateBuffer returns for the current id and the new coordinates.
     * onDraw reads two floats per vertex, so the four-vertex strip needs eight values.
     */
    public void setPositionCoords(float[] vertexCoords) {
        positionBuffer = GlBuffers.updateBuffer(positionBuffer, vertexCoords);
    }

    public void setTexCoords(float[] texCoords) {
        texCoordBuffer = GlBuffers.updateBuffer(texCoordBuffer, texCoords);
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
    }

    @Override
    protected void onInit() {
        program = GlUtils.loadProgram(RawResourceReader.readRawResource(vertexRes), RawResourceReader.readRawResource(fragmentRes));

        positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordLocation = GLES20.glGetAttribLocation(program, "aTextureCoordinate");
        
        mvpMatrixLocation = GLES20.glGetUniformLocation(program, "uMvpMatrix");
        textureMatrixLocation = GLES20.glGetUniformLocation(program, "uTextureMatrix");
        
        textureLocation = GLES20.glGetUniformLocation(program, "uTexture");

        // A nonzero id means a setter already supplied coordinates before init, so the default
        // buffer is created only when none exists.
        if (positionBuffer == 0) {
            positionBuffer = GlBuffers.createVertexBufferObject();
        }
        if (texCoordBuffer == 0) {
            texCoordBuffer = GlBuffers.createTextureBufferObject();
        }
    }

    @Override
    protected void onDraw(RenderState sourceState, float[] mvpMatrix, float[] texMatrix, long presentationTimeMs) {

        // Blending is switched on just for this draw and switched off again at the end, so the
        // next drawer starts with blending disabled.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        
        GLES20.glUseProgram(program);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, positionBuffer);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glEnableVertexAttribArray(positionLocation);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, texCoordBuffer);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        // Unbinding the array buffer here does no harm, because each attribute pointer has already
        // captured its buffer.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(textureMatrixLocation, 1, false, texMatrix, 0);
        
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The source's target id is the texture the previous stage wrote, or that stage's own
        // source when it had no frame buffer.
        GLES20.glBindTexture(textureTarget, sourceState.getTargetId());
        GLES20.glUniform1i(textureLocation, 0);

        onPreDraw(sourceState);
        drawPrimitives();
        onPostDraw();

        // clean up
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, 0);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    protected void onRelease() {
        // Only the program is deleted; the two buffer ids stay as they are, so a re-init after
        // release keeps using them.
        GLES20.glDeleteProgram(program);
    }

    protected void drawPrimitives() {

        // Four vertices drawn as a triangle strip form one quad; subclasses override this to draw
        // other geometry.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    protected void onPreDraw(RenderState sourceState) {
    }

    @Override
    protected boolean shouldDraw(long presentationTimeMs) {
        return true;
    }

    @Override
    protected boolean needsRenderBuffer() {
        return false;
    }

    protected void onPostDraw() {

    }
}
