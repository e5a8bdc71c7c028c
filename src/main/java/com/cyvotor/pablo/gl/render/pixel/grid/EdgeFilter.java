/*
 * Composites two screen-sized textures into the current target with one full-screen quad. The
 * source texture from the frame's RenderState goes on unit 0, and the input texture set through
 * setInput goes on unit 1; the shader lays the input over the source as a premultiplied "over".
 * When the edge pass is on, each fragment compares the input's alpha with its four neighbours one
 * border width away and darkens the colour where they differ. The border width comes from
 * setSource and setScale, which must track the view's zoom; setEnabled(false) or a null input
 * turns the edge pass off and leaves a plain composite.
 */
package com.cyvotor.pablo.gl.render.pixel.grid;

import android.opengl.GLES20;

import com.cyvotor.pablo.gl.GlBuffers;
import com.cyvotor.pablo.gl.GlUtils;
import com.cyvotor.pablo.gl.drawer.BaseDrawer;
import com.cyvotor.pablo.gl.drawer.RenderState;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;

/**
 * Lays the input texture (painted cells) over the source texture, both already in screen space.
 * While enabled, the borders of the input's opaque areas are darkened, with a border width of
 * about a tenth of a cell at the current zoom.
 */
public class EdgeFilter extends BaseDrawer {

    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n" +
            "attribute vec2 aTextureCoordinate;\n" +
            "varying vec2 vTextureCoordinate;\n" +
            "void main() {\n" +
            "    gl_Position = aPosition;\n" +
            "    vTextureCoordinate = aTextureCoordinate;\n" +
            "}\n";

    /**
     * Worked edge term: inside an opaque area top.a is 1 and all four neighbours are 1, so |4 − 4|
     * = 0 and the colour is unchanged. On the inner edge one neighbour is 0, giving |4 − 3| = 1,
     * and just outside it |0 − 1| = 1, so both sides of a boundary get rgb × 0.6. The clamp keeps
     * corners, where |4 − 2| = 2, at the same 40% darkening.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "uniform sampler2D uTexture;\n" +
            "uniform sampler2D uInput;\n" +
            "uniform vec2 uOffset;\n" +
            "uniform float uEdge;\n" +
            "varying vec2 vTextureCoordinate;\n" +
            "void main() {\n" +
            "    vec4 base = texture2D(uTexture, vTextureCoordinate);\n" +
            "    vec4 top = texture2D(uInput, vTextureCoordinate);\n" +
            "    vec4 color = top + base * (1.0 - top.a);\n" +
            "    if (uEdge > 0.5) {\n" +
            "        float around = texture2D(uInput, vTextureCoordinate + vec2(uOffset.x, 0.0)).a\n" +
            "                + texture2D(uInput, vTextureCoordinate - vec2(uOffset.x, 0.0)).a\n" +
            "                + texture2D(uInput, vTextureCoordinate + vec2(0.0, uOffset.y)).a\n" +
            "                + texture2D(uInput, vTextureCoordinate - vec2(0.0, uOffset.y)).a;\n" +
            "        float edge = clamp(abs(top.a * 4.0 - around), 0.0, 1.0);\n" +
            "        color.rgb *= 1.0 - 0.4 * edge;\n" +
            "    }\n" +
            "    gl_FragColor = color;\n" +
            "}\n";

    /**
     * The screen-space texture of painted cells drawn on top. When it is null, unit 1 is bound to
     * 0 and the edge pass is off.
     */
    private RenderState input;
    private PixelImage pixelData;
    private boolean enabled = true;
    /**
     * scale and baseZoom are the current zoom and the zoom at which the grid's original width
     * fills the target width; onDraw uses their ratio to turn target width into on-screen cell
     * width.
     */
    private float scale = 1.0f;
    private float baseZoom = 1.0f;

    private int program;
    private int positionLocation;
    private int texCoordLocation;
    private int textureLocation;
    private int inputLocation;
    private int offsetLocation;
    private int edgeLocation;
    private int positionBuffer;
    private int texCoordBuffer;

    public EdgeFilter(boolean visible) {
        setVisible(visible);
    }

    public void setSource(PixelImage pixelData, float baseZoom) {
        this.pixelData = pixelData;
        this.baseZoom = baseZoom;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setInput(RenderState input) {
        this.input = input;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    protected void onInit() {
        program = GlUtils.loadProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordLocation = GLES20.glGetAttribLocation(program, "aTextureCoordinate");
        textureLocation = GLES20.glGetUniformLocation(program, "uTexture");
        inputLocation = GLES20.glGetUniformLocation(program, "uInput");
        offsetLocation = GLES20.glGetUniformLocation(program, "uOffset");
        edgeLocation = GLES20.glGetUniformLocation(program, "uEdge");
        positionBuffer = GlBuffers.createVertexBufferObject();
        texCoordBuffer = GlBuffers.createTextureBufferObject();
    }

    @Override
    protected void onDraw(RenderState sourceState, float[] mvpMatrix, float[] texMatrix, long presentationTimeMs) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, positionBuffer);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, texCoordBuffer);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, sourceState.getTargetId());
        GLES20.glUniform1i(textureLocation, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        // Unit 1 holds the input, which the shader samples both for the overlay colour and for the
        // neighbour alphas.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, input != null ? input.getTargetId() : 0);
        GLES20.glUniform1i(inputLocation, 1);

        // With no pixel data, or an original width of zero, the whole target width counts as one
        // cell, so the border falls back to a tenth of that width.
        float cellPixels = width;
        if (pixelData != null && pixelData.getOriginalSize().x > 0) {
            // Example: width 1080, scale 2, baseZoom 1 and an original width of 54 cells give 1080
            // × 2 / 1 / 54 = 40 pixels per cell.
            cellPixels = width * scale / baseZoom / pixelData.getOriginalSize().x;
        }
        // The border is at least one pixel so the neighbour lookups never land on the fragment's
        // own texel; 40 pixels per cell gives a 4-pixel border.
        float border = Math.max(1.0f, cellPixels / 10.0f);
        // Converts pixels into texture-coordinate offsets, with max guarding against division by
        // zero before a size is known. Example: 4 pixels on a 1080-wide target is 4 / 1080 ≈
        // 0.0037.
        GLES20.glUniform2f(offsetLocation, border / Math.max(1, width), border / Math.max(1, height));
        // The shader tests uEdge > 0.5, so 1 and 0 act as on and off.
        GLES20.glUniform1f(edgeLocation, enabled && input != null ? 1.0f : 0.0f);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // Unit 1's texture is unbound first, then unit 0 is made active again and cleared, which
        // leaves the active unit at 0 for later drawers.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
    }

    @Override
    protected void onRelease() {
        GLES20.glDeleteProgram(program);
        GLES20.glDeleteBuffers(2, new int[]{positionBuffer, texCoordBuffer}, 0);
        positionBuffer = 0;
        texCoordBuffer = 0;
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
