/*
 * Draws one selection overlay per frame. The mask texture chosen by colorIndex from colorIds is
 * stretched across the full quad, transformed by the frame's MVP matrix, and blended as a
 * translucent grey over the target's existing contents. onInit compiles the program and uploads
 * the two quad buffers, onDraw reads colorIds, colorIndex and hasColorIndex, and onRelease deletes
 * the program, the buffers and the mask textures. This class never sets colorIds, colorIndex or
 * hasColorIndex itself, so they must be set through the subclass before anything is drawn.
 */
package com.cyvotor.pablo.gl.render.pixel.grid;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.opengl.GLES20;

import com.cyvotor.pablo.gl.GlBuffers;
import com.cyvotor.pablo.gl.GlUtils;
import com.cyvotor.pablo.gl.drawer.BaseDrawer;
import com.cyvotor.pablo.gl.drawer.RenderState;
import com.cyvotor.pablo.model.IntValueHolder;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;

/**
 * Shades the cells of the selected colour index: the mask texture colorIds[colorIndex] (opaque
 * where a cell has that index) is drawn over the whole grid in a translucent grey.
 */
public abstract class BitmapRendererBase extends BaseDrawer {

    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n" +
            "attribute vec2 aTextureCoordinate;\n" +
            "uniform mat4 uMvpMatrix;\n" +
            "varying vec2 vTextureCoordinate;\n" +
            "void main() {\n" +
            "    gl_Position = uMvpMatrix * aPosition;\n" +
            "    vTextureCoordinate = aTextureCoordinate;\n" +
            "}\n";

    /**
     * The mask contributes only its alpha: each fragment is uColor scaled by that alpha, so the
     * output is premultiplied and transparent mask texels add nothing.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "uniform sampler2D uTexture;\n" +
            "uniform vec4 uColor;\n" +
            "varying vec2 vTextureCoordinate;\n" +
            "void main() {\n" +
            "    gl_FragColor = uColor * texture2D(uTexture, vTextureCoordinate).a;\n" +
            "}\n";

    // Bitmap row 0 is the top of the grid.
    private static final float[] MASK_TEX_COORDS = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f};

    /**
     * A premultiplied grey at 35% opacity. With the blend set in onDraw, an opaque mask texel over
     * a white pixel gives 0.25 + 1.0 × (1 − 0.35) = 0.9 per channel, a light grey shade.
     */
    private static final float[] SHADE = {0.25f, 0.25f, 0.25f, 0.35f};

    protected Bitmap[] bitmaps;
    protected Paint paint;
    /**
     * Texture names, one per colour index; a 0 at an index means there is no mask for it.
     * onRelease deletes them all, so this drawer owns them.
     */
    protected int[] colorIds;
    protected PixelImage pixelData;
    protected IntValueHolder model;
    protected int colorIndex;
    /**
     * Gates both shouldDraw and onDraw; colorIndex is ignored while this is false.
     */
    protected boolean hasColorIndex = false;

    private int program;
    private int positionLocation;
    private int texCoordLocation;
    private int mvpLocation;
    private int textureLocation;
    private int colorLocation;
    private int positionBuffer;
    private int texCoordBuffer;

    public BitmapRendererBase(boolean enabled) {
        this.visible = enabled;
    }

    public abstract void loadBitmaps(PixelImage pixelData);

    public abstract void setPixelData(PixelImage pixelData);

    public abstract void setModel(IntValueHolder value);

    @Override
    protected void onInit() {
        program = GlUtils.loadProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordLocation = GLES20.glGetAttribLocation(program, "aTextureCoordinate");
        mvpLocation = GLES20.glGetUniformLocation(program, "uMvpMatrix");
        textureLocation = GLES20.glGetUniformLocation(program, "uTexture");
        colorLocation = GLES20.glGetUniformLocation(program, "uColor");
        positionBuffer = GlBuffers.createVertexBufferObject();
        // Uses the flipped MASK_TEX_COORDS rather than GlBuffers.createTextureBufferObject, so the
        // mask is not drawn upside down relative to the grid.
        texCoordBuffer = GlBuffers.updateBuffer(0, MASK_TEX_COORDS);
    }

    @Override
    protected void onDraw(RenderState sourceState, float[] mvpMatrix, float[] texMatrix, long presentationTimeMs) {
        // Any missing piece skips the draw: no selection, no textures, an index outside the array,
        // or no texture at that index. An out-of-range colorIndex therefore never throws.
        if (!hasColorIndex || colorIds == null || colorIndex < 0 || colorIndex >= colorIds.length
                || colorIds[colorIndex] == 0) {
            return;
        }
        GLES20.glUseProgram(program);
        GLES20.glEnable(GLES20.GL_BLEND);
        // ONE / ONE_MINUS_SRC_ALPHA is the premultiplied "over" blend, which matches the shader's
        // premultiplied output.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, positionBuffer);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, texCoordBuffer);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        // The attribute pointers have already captured their buffers, so unbinding GL_ARRAY_BUFFER
        // here does not affect the draw.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        GLES20.glUniformMatrix4fv(mvpLocation, 1, false, mvpMatrix, 0);
        GLES20.glUniform4fv(colorLocation, 1, SHADE, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, colorIds[colorIndex]);
        GLES20.glUniform1i(textureLocation, 0);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Resets texture, attribute and blend state so the next drawer starts from defaults.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    protected void onRelease() {
        GLES20.glDeleteProgram(program);
        GLES20.glDeleteBuffers(2, new int[]{positionBuffer, texCoordBuffer}, 0);
        positionBuffer = 0;
        texCoordBuffer = 0;
        // The array is deleted and then set to null, so a second release does not delete the same
        // names again.
        if (colorIds != null) {
            GLES20.glDeleteTextures(colorIds.length, colorIds, 0);
            colorIds = null;
        }
    }

    @Override
    protected boolean needsRenderBuffer() {
        return false;
    }

    @Override
    protected boolean shouldDraw(long presentationTimeMs) {
        return hasColorIndex;
    }
}
