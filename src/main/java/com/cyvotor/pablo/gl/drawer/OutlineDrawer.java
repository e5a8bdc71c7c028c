/*
 * Draws the source image and then, on top of it, a grey outline of an image's filled pixels as GL
 * line segments. buildOutline scans the pixel grid and writes short indices into a vertex grid one
 * wider and one taller than the image; setGridBuffers supplies the matching vertex positions. Both
 * must be called before the first draw, because onInit uploads the two arrays into an array buffer
 * and an element buffer. Each frame, onDraw clears the target, lets an inner TextureDrawer copy
 * the source into it, and draws the indexed lines with blending.
 */
package com.cyvotor.pablo.gl.drawer;

import android.opengl.GLES20;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.gl.GlUtils;
import com.cyvotor.pablo.gl.grid.GridBuffers;
import com.cyvotor.pablo.gl.util.GlUtil;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

// 34962 : GL_ARRAY_BUFFER
// 34963 : GL_ELEMENT_ARRAY_BUFFER

public class OutlineDrawer extends BaseDrawer {

    // OpenGL Program
    protected int program;

    // OpenGL Input Variable Positions
    private int positionLocation;
    private int mvpMatrixLocation;

    // OpenGL Buffers
    private FloatBuffer vertexBuffer;
    private ShortBuffer indexBuffer;

    private final int vertexRes;
    private final int fragmentRes;

    String vertexShader =
            "precision highp float;\n" +
                    "\n" +
                    "attribute vec4 aPosition;\n" +
                    "\n" +
                    "uniform mat4 uMvpMatrix;\n" +
                    "\n" +
                    "void main() {\n" +
                    "    gl_Position = uMvpMatrix * aPosition;\n" +
                    "}\n";

    String fragmentShader =
            "precision highp float;\n" +
                    "uniform vec4 uColor;" +
                    "void main() {\n" +
                    "    gl_FragColor = uColor;\n" +
                    "}\n";

    /**
     * onInit replaces this with 0.7 grey, so the initial black only lasts until init.
     */
    private float[] color = {0.0f, 0.0f, 0.0f, 1.0f};
    private int colorLocation;

    // Outline
    protected int[] buffers = new int[2];
    protected int indexCount = 0;
    private float scale = 1.0f;
    private float lineWidth = 1.0f;
    /**
     * Created invisible, so it has no frame buffer and draws the source straight into this
     * drawer's current target.
     */
    private TextureDrawer textureDrawer = new TextureDrawer(false);

    public OutlineDrawer(boolean visible) {
        this(R.raw.basic_fragment, visible);
    }

    public OutlineDrawer(int fragmentRes, boolean visible) {
        this(R.raw.basic_vertex, fragmentRes, visible);
    }

    public OutlineDrawer(int vertexRes, int fragmentRes, boolean visible) {
        this.vertexRes = vertexRes;
        this.fragmentRes = fragmentRes;
        setVisible(visible);
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        // The inner drawer needs its own valid size, or its prepare fails and the source copy is
        // skipped.
        textureDrawer.setSize(width, height);
    }

    public void setGridBuffers(GridBuffers buffers) {
        // Only the vertex buffer is kept; onInit uploads it once, so calls made after init do not
        // change what is drawn.
        vertexBuffer = buffers.getVertexBuffer();
    }

    public void buildOutline(PixelImage converter) {
        scale = converter.getScale();
        // The grid has one more vertex than pixels in each direction, and vertex (x, y) sits at
        // index x + width * y. A pixel's four corners are therefore index, index + 1, index +
        // width and index + width + 1.
        int width = converter.getOriginalSize().x + 1;
        int height = converter.getOriginalSize().y + 1;
        int[][] pixels = converter.getPixelColorIndices();

        // Each of the four passes adds at most two indices per row or column, which gives 4 *
        // (width + height) slots; unfilled slots stay 0. For a fully filled 2x1 image, width 3 and
        // height 2 give 20 slots, of which 12 are filled: left edge 0-3, right edge 2-5, bottom
        // edges 0-1 and 1-2, top edges 3-4 and 4-5.
        short elements[] = new short[(width + height) * 4];

        // 좌
        int count = 0;
        // In each grid row, the first filled pixel from the left adds its left edge, a vertical
        // segment from index to index + width.
        for (int y = 0; y < height; y++) {
            boolean done = false;
            for (int x = 0; x < width && !done; x++) {
                // The bounds checks skip the grid's extra last row and column, which have no
                // pixel, and y is flipped so that grid row 0 reads the last pixel row.
                if (x < (width - 1) && y < (height - 1) &&
                        pixels[x][converter.getOriginalSize().y - 1 - y] != 0) {    // 픽셀이 차있을 때
                    int index = x + (width * y);
                    elements[count++] = (short) index;
                    elements[count++] = (short) (index + width);
                    done = true;
                }
            }
        }

        // 우
        for (int y = 0; y < height; y++) {
            boolean done = false;
            // Scanning from the right, the first filled pixel adds its right edge, from index + 1
            // to index + width + 1.
            for (int x = width - 1; x >= 0 && !done; x--) {
                if (x < (width - 1) && y < (height - 1) &&
                        pixels[x][converter.getOriginalSize().y - 1 - y] != 0) {    // 픽셀이 차있을 때
                    int index = x + (width * y);
                    elements[count++] = (short) (index + 1);
                    elements[count++] = (short) (index + width + 1);
                    done = true;
                }
            }
        }

        // 하
        for (int x = 0; x < width; x++) {
            boolean done = false;
            // In each column, the first filled pixel counting up from grid row 0 adds its bottom
            // edge, from index to index + 1.
            for (int y = 0; y < height && !done; y++) {
                if (x < (width - 1) && y < (height - 1) &&
                        pixels[x][converter.getOriginalSize().y - 1 - y] != 0) {    // 픽셀이 차있을 때
                    int index = x + (width * y);
                    elements[count++] = (short) index;
                    elements[count++] = (short) (index + 1);
                    done = true;
                }
            }
        }

        // 상
        for (int x = 0; x < width; x++) {
            boolean done = false;
            // Scanning down from the top row, the first filled pixel adds its top edge, from index
            // + width to index + width + 1.
            for (int y = height - 1; y >= 0 && !done; y--) {
                if (x < (width - 1) && y < (height - 1) &&
                        pixels[x][converter.getOriginalSize().y - 1 - y] != 0) {    // 픽셀이 차있을 때
                    int index = x + (width * y);
                    elements[count++] = (short) (index + width);
                    elements[count++] = (short) (index + width + 1);
                    done = true;
                }
            }
        }

        // The whole array, unfilled slots included, becomes the index buffer.
        indexBuffer = GlUtil.createShortBuffer(elements);
    }

    @Override
    protected void onInit() {
        this.color = new float[4];
        this.color[0] = 0.7f;
        this.color[1] = 0.7f;
        this.color[2] = 0.7f;
        this.color[3] = 1.0f;

        // Uses the inline shader strings, not the raw resources passed to the constructors.
        program = GlUtils.loadProgram(vertexShader, fragmentShader);

        positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        mvpMatrixLocation = GLES20.glGetUniformLocation(program, "uMvpMatrix");
        colorLocation = GLES20.glGetUniformLocation(program, "uColor");

        // GL_ARRAY_BUFFER / GL_ELEMENT_ARRAY_BUFFER
        GLES20.glGenBuffers(2, buffers, 0);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffers[0]);
        // Sizes are in bytes, four per float and two per short index, so vertexBuffer and
        // indexBuffer must already be set.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER,
                vertexBuffer.capacity() * 4,
                vertexBuffer,
                GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, buffers[1]);
        GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER,
                indexBuffer.capacity() * 2,
                indexBuffer,
                GLES20.GL_STATIC_DRAW);
        // Counts every slot of the index array, so each draw issues 4 * (width + height) indices.
        indexCount = indexBuffer.capacity();

        // Clean up
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
    }

    @Override
    protected void onDraw(RenderState sourceState, float[] mvpMatrix, float[] texMatrix, long presentationTimeMs) {

        // Clearing comes first because both the source copy and the lines are drawn over whatever
        // the target held.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // draw uses identity matrices, so the source fills the viewport whatever mvpMatrix is, and
        // mvpMatrix moves only the outline.
        textureDrawer.draw(sourceState, presentationTimeMs);

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        GLES20.glUseProgram(program);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffers[0]);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glEnableVertexAttribArray(positionLocation);
        // The element buffer must still be bound when glDrawElements runs, while the array buffer
        // can be unbound once the attribute pointer has captured it.
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, buffers[1]);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);
        GLES20.glUniform4fv(colorLocation, 1, color, 0);

        onPreDraw(sourceState);

        // Set on every frame because line width is GL context state, not part of the program.
        GLES20.glLineWidth(lineWidth);

        drawPrimitives();
        onPostDraw();

        // Clean up
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    protected void onRelease() {
        textureDrawer.release();
        GLES20.glDeleteProgram(program);
        if (buffers != null)
            GLES20.glDeleteBuffers(buffers.length, buffers, 0);
    }

    protected void drawPrimitives() {
        GLES20.glDrawElements(GLES20.GL_LINES, indexCount, GLES20.GL_UNSIGNED_SHORT, 0);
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
