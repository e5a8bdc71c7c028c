/*
 * Draws a grid of square cells where every vertex carries its own RGBA color, so single cells can
 * be recolored without changing geometry. Positions and triangle indices come in through
 * setQuadVertexBuffer and setIndexBuffer and are uploaded once in onInit into two static buffer
 * objects. Colors live in vertexArray, four floats per vertex and four vertices per cell, and are
 * copied into the direct colorBuffer, which feeds the color attribute from client memory.
 * setCellColor and setCellColorWithOffset write cells and set dirty, and onDraw copies the array
 * again only when dirty is set. The geometry setters and either configure or updateVertices must
 * run before onInit, because onInit uploads the buffers and sizes colorBuffer from vertexArray.
 */
package com.cyvotor.pablo.gl.render.pixel.grid;

import android.graphics.Point;
import android.opengl.GLES20;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.gl.GlUtils;
import com.cyvotor.pablo.gl.drawer.BaseDrawer;
import com.cyvotor.pablo.gl.drawer.RenderState;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class ColorQuadRenderer extends BaseDrawer {
    protected int programId;

    private int positionLocation;
    private int mvpLocation;
    private int colorLocation;
    private int alphaLocation;

    String vertexShaderSource =
            "precision highp float;\n" +
            "\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aColor;\n" +
            "varying vec4 vColor;\n" +
            "\n" +
            "uniform mat4 uMvpMatrix;\n" +
            "\n" +
            "void main() {\n" +
            "    gl_Position = uMvpMatrix * aPosition;\n" +
            "    vColor = aColor;" +
            "}\n";

    /**
     * The color keeps its rgb with alpha forced to 1, then is multiplied by the vertex alpha and
     * uAlpha. The result is premultiplied: white at a 0.45 vertex alpha becomes
     * (0.45,0.45,0.45,0.45).
     */
    String fragmentShaderSource =
            "precision highp float;\n" +
            "\n" +
            "varying vec4 vColor;" +
            "uniform float uAlpha;\n" +
            "\n" +
            "void main() {\n" +
            "    gl_FragColor = vec4(vColor.rgb, 1.0) * vColor.a * uAlpha;\n" +
            "}\n";

    protected int textureTarget = GLES20.GL_TEXTURE_2D;

    protected int arrayBufferId;
    /**
     * Slot 0 holds cell positions and slot 1 holds triangle indices, both created in onInit.
     */
    protected int[] bufferIds = new int[2];
    protected int indexCount = 0;

    private FloatBuffer quadVertexBuffer;
    private ShortBuffer indexBuffer;

    private final int vertexResId;
    private final int fragmentResId;

    // 4 вершины на ячейку
    private final int quadVertexCount = 4;

    /**
     * Each vertex stores colorComponents + 1 = 4 floats (rgb plus alpha), so one cell takes 4 × 4
     * = 16 floats.
     */
    private final int colorComponents = 3;
    private final int startOffset = 0;
    private final int unitStep = 1;
    private final int pairCount = 2;

    private final float defaultAlpha = 1.0f;
    /**
     * Alpha for a cell whose painted index differs from the image's own index at that cell. A
     * matching index gets defaultAlpha instead.
     */
    private final float dimmedAlpha = 0.45f;

    // Буфер для цветов вершин (для динамического обновления цветов ячеек)
    private FloatBuffer colorBuffer;

    // Массивы для хранения цветовых индексов
    private int[][] colorIndices;
    private PixelImage pixelData;
    private float[][] colorTable;

    private float[] vertexArray;

    private boolean mirroredLayout = false;
    /**
     * Sent as uAlpha on every draw.
     */
    private float currentAlpha = 1.0f;
    /**
     * Volatile, so a cell written on another thread is seen by the draw that clears the flag.
     */
    private volatile boolean dirty = false;

    public void setQuadVertexBuffer(FloatBuffer quadVertexBuffer) {
        this.quadVertexBuffer = quadVertexBuffer;
    }

    public void setIndexBuffer(ShortBuffer indexBuffer) {
        this.indexBuffer = indexBuffer;
    }

    public ColorQuadRenderer(boolean enabled) {
        this(R.raw.basic_fragment, enabled);
    }

    public ColorQuadRenderer(int fragmentId, boolean enabled) {
        this(R.raw.basic_vertex, fragmentId, enabled);
    }

    public ColorQuadRenderer(int vertexId, int fragmentId, boolean enabled) {
        this.vertexResId = vertexId;
        this.fragmentResId = fragmentId;
        setVisible(enabled);
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
    }

    /**
     * Only the width is read, and it is used for both dimensions, so the grid is treated as width
     * × width cells. With width 10 the array holds 10 × 4 × 4 × 10 = 1600 floats, or 800 when half
     * is set. colorTable rows are indexed by color index and need at least three entries each.
     */
    public void configure(PixelImage pixelData, boolean half, boolean mirrored, float[][] colorTable) {
        this.pixelData = pixelData;
        this.mirroredLayout = mirrored;

        if(half)
            this.vertexArray = new float[(pixelData.getOriginalSize().x * (colorComponents + 1) * quadVertexCount  * pixelData.getOriginalSize().x / 2)];
        else
            this.vertexArray = new float[(pixelData.getOriginalSize().x * (colorComponents + 1) * quadVertexCount  * pixelData.getOriginalSize().x)];
        // These are the image's reference indices, and they decide between full and dimmed alpha.
        colorIndices = pixelData.getPixelColorIndices();
        this.colorTable = colorTable;
    }

    /**
     * Keeps the caller's array as vertexArray and copies it into colorBuffer. The first call
     * allocates the buffer to fit that array, and a later array longer than the buffer makes put
     * throw BufferOverflowException.
     */
    public void updateVertices(float[] unPackedVertices) {
        this.vertexArray = unPackedVertices;
        if(colorBuffer == null) {
            ByteBuffer cbb = ByteBuffer.allocateDirect(vertexArray.length * 4);
            cbb.order(ByteOrder.nativeOrder());
            colorBuffer = cbb.asFloatBuffer();
            colorBuffer.put(vertexArray);
            colorBuffer.position(0);
        }
        colorBuffer.put(vertexArray);
        colorBuffer.position(0);
    }

    public void setCellColor(Point p, int colorIndex) {
        // Index 0 is ignored, so no cell can be set to it here.
        if (colorIndex == 0) {
            return;
        }
        float alpha = colorIndices[p.x][p.y] == colorIndex ? defaultAlpha : dimmedAlpha;
        // Rows are stored bottom-up, so y = 0 is the last row. With width 10, cell (2,0) starts at
        // (2 + 10 × 9) × 16 = 1472.
        int co = (p.x + pixelData.getOriginalSize().x * (pixelData.getOriginalSize().x - 1 - p.y)) * (colorComponents + 1) * quadVertexCount;
        // A cell whose 16 floats would run past the end of the array is skipped. This happens for
        // lower rows when the array was sized for half a grid.
        if(co > vertexArray.length || co + (colorComponents + 1) * quadVertexCount > vertexArray.length) {
            return;
        }

        for (int i = 0; i < quadVertexCount; i++) {
            vertexArray[co++] = colorTable[colorIndex][0];
            vertexArray[co++] = colorTable[colorIndex][1];
            vertexArray[co++] = colorTable[colorIndex][2];
            vertexArray[co++] = alpha;
        }

        // This only marks the cell; the copy into colorBuffer happens in onDraw.
        this.dirty = true;
    }

    public void setCellColorWithOffset(Point p, int colorIndex, int offset) {
        if (colorIndex == 0) {
            return;
        }
        float alpha = colorIndices[p.x][p.y] == colorIndex ? defaultAlpha : dimmedAlpha;
        int co = (p.x + pixelData.getOriginalSize().x * (pixelData.getOriginalSize().x - 1 - p.y)) * (colorComponents + 1) * quadVertexCount;
        int x = p.x;
        int y = p.y;
        // When the layout is not mirrored, the offset is ignored and this behaves like
        // setCellColor.
        if(mirroredLayout) {
            // y always moves by offset. For odd widths x moves too, wrapping to the next y when it
            // would go negative. With width 11 and offset 5, (7,2) maps to (2,7) and (3,2) maps to
            // (9,8). With width 10 only y moves, so (3,2) maps to (3,7).
            int yOff = y + offset;
            int xOff = x;
            if(pixelData.getOriginalSize().x % 2 == 1) {//odd
                if(x >= offset) {
                    xOff = x - offset;
                }
                else {
                    xOff = x + offset + 1;
                    yOff += 1;
                }
            }
            // Targets outside the width × width grid are dropped. For example, y = 6 with offset 5
            // and width 10 lands on 11.
            if(yOff < 0 || yOff >= pixelData.getOriginalSize().x)
                return;
            if(xOff < 0 || xOff >= pixelData.getOriginalSize().x)
                return;
            co = (xOff + pixelData.getOriginalSize().x * (pixelData.getOriginalSize().x - 1 - (yOff))) * (colorComponents + 1) * quadVertexCount;
        }
        if(co > vertexArray.length || co + (colorComponents + 1) * quadVertexCount > vertexArray.length) {
            return;
        }

        for (int i = 0; i < quadVertexCount; i++) {
            vertexArray[co++] = colorTable[colorIndex][0];
            vertexArray[co++] = colorTable[colorIndex][1];
            vertexArray[co++] = colorTable[colorIndex][2];
            vertexArray[co++] = alpha;
        }

        this.dirty = true;
    }

    /**
     * Swaps in a zeroed array of the same length and copies it straight into colorBuffer. Every
     * cell ends with alpha 0, which the premultiplying shader renders as fully transparent, and an
     * array handed in through updateVertices is no longer shared.
     */
    public void prepare() {
        vertexArray = new float[vertexArray.length];

        if(colorBuffer == null) {
            ByteBuffer cbb = ByteBuffer.allocateDirect(vertexArray.length * 4);
            cbb.order(ByteOrder.nativeOrder());
            colorBuffer = cbb.asFloatBuffer();
        }
        colorBuffer.put(vertexArray);
        colorBuffer.position(0);
    }

    @Override
    protected void onInit() {
        programId = GlUtils.loadProgram(vertexShaderSource, fragmentShaderSource);

        positionLocation = GLES20.glGetAttribLocation(
                programId, "aPosition");

        colorLocation = GLES20.glGetAttribLocation(
                programId, "aColor");

        mvpLocation = GLES20.glGetUniformLocation(programId, "uMvpMatrix");
        alphaLocation = GLES20.glGetUniformLocation(programId, "uAlpha");

        GLES20.glGenBuffers(2, bufferIds, 0);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[0]);
        // Positions are uploaded once as STATIC_DRAW; only colors change after init.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, quadVertexBuffer.capacity() * 4, quadVertexBuffer, GLES20.GL_STATIC_DRAW);

        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, bufferIds[1]);
        GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBuffer.capacity() * 2, indexBuffer, GLES20.GL_STATIC_DRAW);

        // Every index in the buffer is drawn by applySize.
        indexCount = indexBuffer.capacity();

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

        // Allocated here only if prepare or updateVertices has not already done so, at 4 bytes per
        // float.
        if(colorBuffer == null) {
            ByteBuffer cbb = ByteBuffer.allocateDirect(vertexArray.length * 4);
            cbb.order(ByteOrder.nativeOrder());
            colorBuffer = cbb.asFloatBuffer();
            colorBuffer.put(vertexArray);
            colorBuffer.position(0);
        }
    }

    @Override
    protected void onDraw(RenderState renderState, float[] projectionMatrix, float[] textureMatrix, long filterOffset) {

        // dirty is cleared before the copy, so a cell written during the copy sets it again and
        // appears on the next frame.
        if (dirty) {
            dirty = false;
            if (colorBuffer == null) {
                ByteBuffer cbb = ByteBuffer.allocateDirect(vertexArray.length * 4);
                cbb.order(ByteOrder.nativeOrder());
                colorBuffer = cbb.asFloatBuffer();
                colorBuffer.put(vertexArray);
                colorBuffer.position(0);
            }
            colorBuffer.put(vertexArray);
            colorBuffer.position(0);
        }

        GLES20.glUseProgram(programId);

        //  Forward alpha to the shader
        GLES20.glUniform1f(alphaLocation, currentAlpha);

        GLES20.glEnableVertexAttribArray(colorLocation);
        // Set before this method binds any buffer object, so the pointer refers to the direct
        // colorBuffer at 4 floats per vertex.
        GLES20.glVertexAttribPointer(colorLocation, 4, GLES20.GL_FLOAT, false, 0, colorBuffer);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, arrayBufferId);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glEnableVertexAttribArray(positionLocation);

        // Positions come from slot 0 at two floats per vertex. The element buffer stays bound so
        // that applySize can draw from offset 0.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[0]);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, bufferIds[1]);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        // The caller's projection matrix is used directly as the MVP matrix.
        GLES20.glUniformMatrix4fv(mvpLocation, 1, false, projectionMatrix, 0);

        onBeforeDraw(renderState);

        // applySize issues the indexed triangle draw. onBeforeDraw and allocateFrameBuffer are
        // empty hooks for subclasses.
        applySize();

        allocateFrameBuffer();

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The shader samples no texture; this only unbinds texture unit 0 for the target.
        GLES20.glBindTexture(textureTarget, 0);

        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(colorLocation);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
    }

    @Override
    protected void onRelease() {
        GLES20.glDeleteProgram(programId);

        if (bufferIds != null) {
            GLES20.glDeleteBuffers(bufferIds.length, bufferIds, 0);
        }
        // Несколько буферов очищаем вручную
        if (colorBuffer != null) {
            // clear only resets position and limit. Setting the references to null means new
            // geometry must be supplied through the setters before another onInit, and a fresh
            // colorBuffer gets allocated.
            colorBuffer.clear();
            colorBuffer = null;
        }
        if (quadVertexBuffer != null) {
            quadVertexBuffer.clear();
            quadVertexBuffer = null;
        }
        if (indexBuffer != null) {
            indexBuffer.clear();
            indexBuffer = null;
        }
    }

    /**
     * Draws every uploaded index as unsigned shorts, three per triangle.
     */
    protected void applySize() {
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount, GLES20.GL_UNSIGNED_SHORT, 0);
    }

    @Override
    protected boolean needsRenderBuffer() {
        return false;
    }

    @Override
    protected boolean shouldDraw(long currentTimeMillis) {
        return true;
    }

    protected void onBeforeDraw(RenderState renderState) {}

    protected void allocateFrameBuffer() {}

}
