/*
 * Copies a source texture onto the current target as one full quad and does not enable blending
 * itself. It follows the BaseDrawer hooks: onInit compiles the shaders read from raw resources,
 * caches attribute and uniform locations, and creates the default position and texture coordinate
 * buffers. onDraw binds those buffers, loads both matrices, samples the source on texture unit 0
 * and calls the drawing hooks. onRelease deletes the program and both buffers, so a later init
 * rebuilds all of them.
 */
package com.cyvotor.pablo.gl.drawer;

import android.opengl.GLES20;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.gl.GlBuffers;
import com.cyvotor.pablo.gl.GlUtils;
import com.cyvotor.pablo.util.RawResourceReader;

public class TextureDrawer extends BaseDrawer {

    // OpenGL Program
    protected int program;

    // OpenGL Input Variable Positions
    private int positionLocation;
    private int texCoordLocation;
    private int mvpMatrixLocation;
    private int textureMatrixLocation;
    private int textureLocation;

    private final int vertexRes;
    private final int fragmentRes;

    // OpenGL Settings
    protected int textureTarget = GLES20.GL_TEXTURE_2D;

    // OpenGL Buffers
    protected int positionBuffer;
    protected int texCoordBuffer;

    /**
     * The one-argument form uses basic_fragment, whereas AlphaTextureDrawer's one-argument form
     * uses basic_alpha_fragment.
     */
    public TextureDrawer(boolean visible) {
        this(R.raw.basic_fragment, visible);
    }

    public TextureDrawer(int fragmentRes, boolean visible) {
        this(R.raw.basic_vertex, fragmentRes, visible);
    }

    public TextureDrawer(int vertexRes, int fragmentRes, boolean visible) {
        this.vertexRes = vertexRes;
        this.fragmentRes = fragmentRes;
        setVisible(visible);
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
    }

    @Override
    protected void onInit() {
        // BaseDrawer.prepare calls this, so the GL context must be current on the calling thread.
        program = GlUtils.loadProgram(RawResourceReader.readRawResource(vertexRes), RawResourceReader.readRawResource(fragmentRes));

        // Get variable positions once
        positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordLocation = GLES20.glGetAttribLocation(program, "aTextureCoordinate");

        mvpMatrixLocation = GLES20.glGetUniformLocation(program, "uMvpMatrix");
        textureMatrixLocation = GLES20.glGetUniformLocation(program, "uTextureMatrix");

        textureLocation = GLES20.glGetUniformLocation(program, "uTexture");

        // Vertex Buffer Object
        positionBuffer = GlBuffers.createVertexBufferObject();

        // Texture Buffer Object
        texCoordBuffer = GlBuffers.createTextureBufferObject();
    }

    @Override
    protected void onDraw(RenderState sourceState, float[] mvpMatrix, float[] texMatrix, long presentationTimeMs) {

        // Select the program
        GLES20.glUseProgram(program);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, positionBuffer);
        // Two floats per vertex, tightly packed, read from offset 0 of the bound buffer.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glEnableVertexAttribArray(positionLocation);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, texCoordBuffer);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);

        // Copy the texture transformation matrix over
        GLES20.glUniformMatrix4fv(textureMatrixLocation, 1, false, texMatrix, 0);

        // bind texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The source's target id is the output texture of the previous stage in the chain.
        GLES20.glBindTexture(textureTarget, sourceState.getTargetId());
        GLES20.glUniform1i(textureLocation, 0);

        onPreDraw(sourceState);
        drawPrimitives();
        onPostDraw();

        // clean up
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Unbinding the texture and disabling both attributes keeps them out of the next drawer's
        // pass.
        GLES20.glBindTexture(textureTarget, 0);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
    }

    @Override
    protected void onRelease() {
        // The program and the position and texture-coordinate buffers are deleted here.
        GLES20.glDeleteProgram(program);
        GLES20.glDeleteBuffers(2, new int[]{positionBuffer, texCoordBuffer}, 0);
        // Zeroing the ids leaves no deleted buffer numbers stored for the next init.
        positionBuffer = 0;
        texCoordBuffer = 0;
    }

    protected void drawPrimitives() {

        // Four vertices drawn as a triangle strip make one quad; subclasses override this for
        // other geometry.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    protected void onPreDraw(RenderState sourceState) {

    }

    @Override
    protected boolean shouldDraw(long presentationTimeMs) {
        // Always true, so canDraw depends only on prepare and BaseDrawer's own flags.
        return true;
    }

    @Override
    protected boolean needsRenderBuffer() {
        // False means a frame buffer, when this drawer has one, is set up with
        // AttachmentType.NONE.
        return false;
    }

    protected void onPostDraw() {
    }
}
