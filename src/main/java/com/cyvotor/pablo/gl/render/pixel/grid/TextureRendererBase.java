/*
 * Draws the pixel grid as indexed triangles textured from the frame's source texture, using
 * geometry from a PixelGridBuffers built by setPixelData. Uploading is lazy: setPixelData rebuilds
 * the buffers and clears uploaded, and the next onDraw copies positions, texture coordinates and
 * indices into six GL buffers, three per half. When the buffers report a split, the right half is
 * drawn by a second indexed call that shares the program, matrix and texture; otherwise only the
 * left set is used.
 */
package com.cyvotor.pablo.gl.render.pixel.grid;

import android.opengl.GLES20;

import com.cyvotor.pablo.gl.GlUtils;
import com.cyvotor.pablo.gl.drawer.BaseDrawer;
import com.cyvotor.pablo.gl.drawer.RenderState;
import com.cyvotor.pablo.gl.grid.PixelGridBuffers;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;

import java.nio.Buffer;

/**
 * Draws every cell of the grid as a quad textured from the source texture, each cell with the
 * atlas tile of its index (see PixelGridBuffers). Split grids are drawn in two halves.
 */
public class TextureRendererBase extends BaseDrawer {

    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n" +
            "attribute vec2 aTextureCoordinate;\n" +
            "uniform mat4 uMvpMatrix;\n" +
            "varying vec2 vTextureCoordinate;\n" +
            "void main() {\n" +
            "    gl_Position = uMvpMatrix * aPosition;\n" +
            "    vTextureCoordinate = aTextureCoordinate;\n" +
            "}\n";

    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "uniform sampler2D uTexture;\n" +
            "varying vec2 vTextureCoordinate;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(uTexture, vTextureCoordinate);\n" +
            "}\n";

    protected PixelImage pixelData;
    /**
     * Created during field initialisation, before any subclass constructor body runs, so an
     * override of createFrameFactory must not rely on subclass fields.
     */
    private final PixelGridBuffers frameFactory = createFrameFactory();

    private int program;
    private int positionLocation;
    private int texCoordLocation;
    private int mvpLocation;
    private int textureLocation;
    // left vertices, left uv, left indices, right vertices, right uv, right indices
    private final int[] bufferIds = new int[6];
    /**
     * Index count per half; 0 means that half has nothing to draw, and a left count of 0 skips the
     * whole draw.
     */
    private int leftIndexCount = 0;
    private int rightIndexCount = 0;
    private boolean uploaded = false;

    public TextureRendererBase(boolean enabled) {
        this.visible = enabled;
    }

    /**
     * The grid buffers this renderer builds from the pixel data.
     */
    protected PixelGridBuffers createFrameFactory() {
        return new PixelGridBuffers();
    }

    public void setPixelData(PixelImage pixelData) {
        this.pixelData = pixelData;
        // The setter makes no GL calls; clearing uploaded defers the GPU copy to onDraw, where the
        // context is current.
        frameFactory.release();
        frameFactory.build(pixelData);
        uploaded = false;
    }

    @Override
    protected void onInit() {
        program = GlUtils.loadProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordLocation = GLES20.glGetAttribLocation(program, "aTextureCoordinate");
        mvpLocation = GLES20.glGetUniformLocation(program, "uMvpMatrix");
        textureLocation = GLES20.glGetUniformLocation(program, "uTexture");
        GLES20.glGenBuffers(bufferIds.length, bufferIds, 0);
        // Newly generated buffer names start empty, so a re-initialised context must upload again.
        uploaded = false;
    }

    private void upload() {
        // The counts are zeroed so nothing is drawn, but uploaded stays false, so the upload is
        // retried on each draw until data appears.
        if (frameFactory.getLeftVertices() == null) {
            leftIndexCount = 0;
            rightIndexCount = 0;
            return;
        }
        leftIndexCount = upload(0, frameFactory.getLeftVertices(), frameFactory.getLeftTexCoords(), frameFactory.getLeftIndices());
        // The right half is used only when the buffers report a split and actually have right
        // vertices; otherwise any earlier right count is reset to 0.
        if (frameFactory.isSplit() && frameFactory.getRightVertices() != null) {
            rightIndexCount = upload(3, frameFactory.getRightVertices(), frameFactory.getRightTexCoords(), frameFactory.getRightIndices());
        } else {
            rightIndexCount = 0;
        }
        uploaded = true;
    }

    /**
     * first selects the set: 0 for the left half's three buffers and 3 for the right's, with +1
     * for texture coordinates and +2 for indices. Returns the index count.
     */
    private int upload(int first, Buffer vertices, Buffer texCoords, Buffer indices) {
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[first]);
        // Byte sizes assume 4-byte float positions and coordinates and 2-byte unsigned short
        // indices, which is how drawHalf reads them.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, vertices.capacity() * 4, vertices, GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[first + 1]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, texCoords.capacity() * 4, texCoords, GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, bufferIds[first + 2]);
        GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, indices.capacity() * 2, indices, GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        return indices.capacity();
    }

    @Override
    protected void onDraw(RenderState sourceState, float[] mvpMatrix, float[] texMatrix, long presentationTimeMs) {
        if (!uploaded) {
            upload();
        }
        if (leftIndexCount == 0) {
            return;
        }
        GLES20.glUseProgram(program);
        GLES20.glUniformMatrix4fv(mvpLocation, 1, false, mvpMatrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, sourceState.getTargetId());
        GLES20.glUniform1i(textureLocation, 0);
        GLES20.glEnable(GLES20.GL_BLEND);
        // Premultiplied "over" blending, so transparent texels of the source leave the target
        // unchanged.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // Both halves share the program, matrix and texture set above; drawHalf only rebinds the
        // buffers and attribute pointers.
        drawHalf(0, leftIndexCount);
        if (rightIndexCount > 0) {
            drawHalf(3, rightIndexCount);
        }

        GLES20.glDisable(GLES20.GL_BLEND);
        // Attributes enabled in drawHalf are disabled once, after both halves have been drawn.
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    private void drawHalf(int first, int indexCount) {
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[first]);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[first + 1]);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, bufferIds[first + 2]);
        // Unsigned short indices can address at most 65,536 vertices in each half.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount, GLES20.GL_UNSIGNED_SHORT, 0);
    }

    @Override
    protected void onRelease() {
        GLES20.glDeleteProgram(program);
        GLES20.glDeleteBuffers(bufferIds.length, bufferIds, 0);
        uploaded = false;
    }

    @Override
    protected boolean needsRenderBuffer() {
        return false;
    }

    @Override
    protected boolean shouldDraw(long presentationTimeMs) {
        return true;
    }
}
