/*
 * Draws a pixel-art colouring grid by chaining offscreen GL passes and then drawing the composite
 * to the screen. setSource stores the image and builds a sheet of numbered labels on a background
 * thread. setGridData turns per-cell colours and group indices into vertex, colour and line data
 * for the dot, overlay, mask and grid-line drawers. onSurfaceChanged sizes every drawer. Each
 * onDrawFrame builds matrices from scale, offset and aspect ratio and runs one of two pass chains
 * chosen by setDrawMode, passing RenderStates between bufferA, bufferB and bufferC. UI-thread
 * setters write the scale, offset, touch point and flags that the GL thread reads on each frame.
 */
package com.cyvotor.pablo.component.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;
import android.view.MotionEvent;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.gl.GlBuffers;
import com.cyvotor.pablo.gl.GlUtils;
import com.cyvotor.pablo.gl.grid.GridBuffers;
import com.cyvotor.pablo.gl.grid.SplitGridBuffers;
import com.cyvotor.pablo.gl.drawer.OutlineDrawer;
import com.cyvotor.pablo.gl.drawer.RenderState;
import com.cyvotor.pablo.gl.drawer.TextureDrawer;
import com.cyvotor.pablo.gl.render.pixel.grid.EdgeFilter;
import com.cyvotor.pablo.gl.render.pixel.grid.PixelLayerRenderer;
import com.cyvotor.pablo.gl.effects.heart.HeartRenderer;
import com.cyvotor.pablo.gl.effects.point.PointRenderer;
import com.cyvotor.pablo.gl.ripple.RippleEffect;
import com.cyvotor.pablo.gl.hint.TouchEffect;
import com.cyvotor.pablo.model.IntValueHolder;
import com.cyvotor.pablo.pixel2d.PendingBuffer;
import com.cyvotor.pablo.pixel2d.bitmap_operations.JniGridMaker;
import com.cyvotor.pablo.pixel2d.business.PixelEvent;
import com.cyvotor.pablo.pixel2d.graphics.BitmapCanvas;
import com.cyvotor.pablo.pixel2d.graphics.CanvasHelper;
import com.cyvotor.pablo.pixel2d.nativeData.GLColorData;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.util.GpuInfo;

import io.reactivex.Maybe;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class PixelGridRenderer implements GLSurfaceView.Renderer {

    private Context context;

    /**
     * Surface size in pixels, set by onSurfaceChanged; getFilter uses it to size a filter it
     * creates.
     */
    protected int viewWidth = 0;
    protected int viewHeight = 0;

    // Drawing
    private PixelLayerRenderer colorRenderer = new PixelLayerRenderer(true);
    private TextureDrawer fadeRenderer = new TextureDrawer(false);
    private EdgeFilter tileRenderer = new EdgeFilter(true);
    private EdgeFilter edgeRenderer = new EdgeFilter(true);
    private com.cyvotor.pablo.gl.render.pixel.grid.PixelGridRenderer dotRenderer = new com.cyvotor.pablo.gl.render.pixel.grid.PixelGridRenderer(true);
    private OutlineDrawer gridLineRenderer = new OutlineDrawer(true);
    /**
     * setDrawMode appends to this list on every call (two entries in draw mode, one otherwise),
     * and only release empties it; drawPassOne reads entry 0 alone.
     */
    private ArrayList<RippleEffect> filters = new ArrayList<>();
    private HeartRenderer overlayRenderer = new HeartRenderer(false);
    private TouchEffect touchEffect = new TouchEffect(true);
    private PointRenderer maskRenderer = new PointRenderer(false);
    /**
     * Written by the background thread in buildPreviewBitmap and taken on the GL thread in
     * uploadPreviewTexture; volatile makes that handoff visible across the two threads.
     */
    private volatile Bitmap cachedBitmap;

    // Control
    private PointF touchPoint = new PointF(0, 0);
    /**
     * Full physical screen size; updateTouchPoint normalises touches against this rather than
     * against the view size.
     */
    private Point screenSize = DisplayUtils.getRealScreenSize();
    private float scale = 1f;
    /**
     * Scale passed to setSource; setZoom always multiplies zoom onto it, so zoom 1 gives back this
     * value.
     */
    private float baseScale = 1f;
    private float offsetX = 0f;
    private float offsetY = 0f;
    /**
     * First non-zero Y offset ever set; it is latched once and then only read through
     * getBaseOffsetY.
     */
    private float initialOffsetY  = 0f;
    private PixelImage pixelData;
    private float[] mvpMatrix = new float[16];
    /**
     * Same transform as mvpMatrix but moved by 0.5 in z; only the dot pass uses it.
     */
    private float[] mvpMatrixHalf = new float[16];

    // Timing
    private long lastFrameMillis = 0;
    private boolean frozen = false;
    /**
     * Makes the frozen branch of onDrawFrame draw and release only once.
     */
    private boolean released = false;
    /**
     * Width divided by height; it stays 1 until the first onSurfaceChanged.
     */
    private float aspectRatio = 1f;

    /**
     * Built from the image in setGridData; isSplit decides whether the dot renderer also gets
     * top-layer vertices.
     */
    private SplitGridBuffers gridState = new SplitGridBuffers();

    // Buffers
    private RenderState outputTexture;
    /**
     * Each pass returns the state that feeds the next pass. bufferB carries one frame's composite
     * into the next frame's dot pass.
     */
    private RenderState bufferA = new RenderState();
    private RenderState bufferB = new RenderState();
    private RenderState bufferC = new RenderState();

    // Status
    private boolean renderEnabled = true;
    private float baseZoom = 1f;

    /**
     * setFilterEnabled keeps this false in draw mode; when it is true, drawPassOne applies filter
     * 0.
     */
    private boolean filterEnabled = false;

    // Other
    private final int MODE_A = 1;
    private final int MODE_B = 0;
    private int drawMode = MODE_B;

    public PixelGridRenderer(Context context) {
        this.context = context;
    }

    public HeartRenderer getOverlayRenderer() {
        return overlayRenderer;
    }

    public void setRenderEnabled(boolean enabled) {
        renderEnabled = enabled;
    }

    /**
     * All three scale fields start equal, so setZoom's zoom is relative to this value. The preview
     * bitmap is built off the GL thread and is consumed on first upload, by onSurfaceChanged or a
     * later frame once it is ready.
     */
    public void setSource(PixelImage image, float scale) {
        this.pixelData = image;
        this.scale = scale;
        this.baseScale = scale;
        this.baseZoom = scale;

        PicassoApplication.runOnCachedThread(this::buildPreviewBitmap);
    }

    /**
     * Reads the pixelData field when it runs, not when it was queued. The label bitmap is produced
     * first, then colorRenderer gets the pixel data, both off the GL thread.
     */
    private void buildPreviewBitmap() {
        cachedBitmap = renderGridBitmap(pixelData);
        colorRenderer.loadPixelData(pixelData);
    }

    public Maybe<Unit> getStateObservable() {
        return colorRenderer.prepare();
    }

    public void resetState() {
        colorRenderer.applySize();
    }

    /**
     * Called once the colour masks are built: the shading of the selected colour runs again even
     * after resetState stopped it.
     */
    public void prepareEasyMode() {
        colorRenderer.start();
    }

    /**
     * Each call adds filters but never removes any. onSurfaceChanged configures and sizes only the
     * filters present when it runs, so this belongs before the surface is sized.
     */
    public void setDrawMode(boolean isDrawMode) {
        if (isDrawMode) {
            drawMode = MODE_A;
            getOverlayRenderer().setPaused(false);
            filters.add(new RippleEffect(true));
            filters.add(new RippleEffect(true));
        } else {
            drawMode = MODE_B;
            getOverlayRenderer().setPaused(true);
            filters.add(new RippleEffect(false));
        }
    }

    /**
     * In draw mode the argument is ignored and filtering is forced off. The mode must therefore be
     * set before this call, and a later mode change leaves the stored flag as it was.
     */
    public void setFilterEnabled(boolean enabled) {
        if (drawMode == MODE_B) {
            filterEnabled = enabled;
        } else {
            filterEnabled = false;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Only detects the GPU here; textures are created later, in onSurfaceChanged or
        // onDrawFrame.
        GpuInfo.detectGpu();
    }

    private void uploadPreviewTexture() {
        // Copies the volatile field into a local so that the null check and the upload use the
        // same bitmap. The upload happens only once, because outputTexture is non-null afterwards.
        Bitmap bitmap = cachedBitmap;
        if (outputTexture == null && bitmap != null) {
            outputTexture = new RenderState();
            int textureId = GlUtils.loadTexture(bitmap, -1, true);
            outputTexture.setSourceId(textureId);
            outputTexture.setTargetId(textureId);
            // Drops the reference after upload so the bitmap is not uploaded again.
            cachedBitmap = null;
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        viewWidth = width;
        viewHeight = height;

        // Update buffer/frame size on texture filters
        colorRenderer.updatePixelData(pixelData);
        tileRenderer.setSource(pixelData, baseZoom);
        edgeRenderer.setSource(pixelData, baseZoom);
        gridLineRenderer.buildOutline(pixelData);
        for (RippleEffect filter : filters) {
            filter.configure(pixelData);
            filter.setSize(width, height);
            // Filters get the inverse of the base scale; with baseScale 2 this is 0.5.
            filter.setScale(1f / baseScale);
        }

        // Uploads here if the background thread has already finished, so the first frame can draw;
        // otherwise onDrawFrame retries.
        uploadPreviewTexture();

        // Update frame buffer size
        fadeRenderer.setSize(width, height);
        colorRenderer.setSize(width, height);
        tileRenderer.setSize(width, height);
        edgeRenderer.setSize(width, height);
        touchEffect.setSize(width, height);
        overlayRenderer.setSize(width, height);
        maskRenderer.setSize(width, height);
        dotRenderer.setSize(width, height);
        gridLineRenderer.setSize(width, height);

        // For example, 1080 by 1920 gives 0.5625, which mvp matrices use to correct the y axis.
        aspectRatio = (float) width / height;
        overlayRenderer.setScale(1f / baseScale);
        maskRenderer.setScale(1f / baseScale);
    }

    /**
     * The new scale goes directly to the tile, edge and colour renderers; the other drawers pick
     * it up through mvpMatrix on the next frame. Example: baseScale 2 and zoom 1.5 give scale 3.
     */
    public void setZoom(float zoom) {
        for (RippleEffect filter : filters) {
            filter.applyZoom(zoom);
        }

        // Scale
        scale = baseScale * zoom;
        tileRenderer.setScale(scale);
        edgeRenderer.setScale(scale);
        colorRenderer.setScale(scale);

    }

    public void setOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
        // Latches only the first non-zero y; setting y back to 0 later does not reset it.
        if (initialOffsetY == 0f && y != 0f) {
            initialOffsetY = y;
        }
    }

    /**
     * Converts a touch into normalised device coordinates, -1 to 1, with y flipped so the top is
     * +1. On a screen 1080 wide, x = 810 gives 810 / 1080 * 2 - 1 = 0.5.
     */
    public void updateTouchPoint(MotionEvent e) {
        // Touch point
        float x = e.getX() / screenSize.x * 2 - 1;
        float y = (e.getY() / screenSize.y * 2 - 1) * -1;
        touchPoint.set(x, y);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Setup
        long time = System.currentTimeMillis();
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glClearColor(1f, 1f, 1f, 1f);

        // If rendering is frozen, draw the previous frame
        // and release resources once
        if (frozen) {
            // After release, later frozen frames only clear the screen and return.
            if (!released) {
                if (bufferB != null) {
                    fadeRenderer.draw(bufferB, time);
                }
                release();
                released = true;
            }
            return;
        }
        // The frame stays the cleared white while rendering is disabled.
        if (!renderEnabled) return;

        // The preview bitmap may still be building; upload it once it is ready.
        uploadPreviewTexture();
        // Nothing beyond the clear is drawn until the label texture has been uploaded.
        if (outputTexture == null) return;

        // Setup draw matrix
        Matrix.setIdentityM(mvpMatrix, 0);
        Matrix.scaleM(mvpMatrix, 0, 1f, aspectRatio, 1f);
        Matrix.scaleM(mvpMatrix, 0, scale, scale, 1f);
        Matrix.translateM(mvpMatrix, 0, offsetX, offsetY / aspectRatio, 0f);

        Matrix.setIdentityM(mvpMatrixHalf, 0);
        Matrix.scaleM(mvpMatrixHalf, 0, 1f, aspectRatio, 1f);
        Matrix.scaleM(mvpMatrixHalf, 0, scale, scale, 1f);
        Matrix.translateM(mvpMatrixHalf, 0, offsetX, offsetY / aspectRatio, 0.5f);

        // Draw
        switch (drawMode) {
            case MODE_A:
                drawPassTwo(time);
                break;
            case MODE_B:
                drawPassOne(time);
                break;
        }
    }

    /**
     * Dots are drawn from the previous frame's bufferB into bufferC, and colours from the label
     * texture into bufferA. Tiles combine bufferA with bufferC into bufferB, and grid lines go on
     * top. When the touch effect is active, an edge pass redraws bufferA and the touch effect
     * blends it into bufferB. After bufferB is drawn to the screen, the overlay, optional filter
     * and mask are drawn with bufferB as input.
     */
    private void drawPassOne(long time) {
        // Step 0: draw dots
        bufferC = dotRenderer.drawWithMatrices(bufferB, mvpMatrixHalf, GlBuffers.identityMatrix, time);


        // Step 1: draw colors
        bufferA = colorRenderer.drawWithMatrices(outputTexture, mvpMatrix, GlBuffers.identityMatrix, time);


        // Step 2: draw tiles
        tileRenderer.setInput(bufferC);
        bufferB = tileRenderer.drawWithMatrices(bufferA, mvpMatrix, GlBuffers.identityMatrix, time);

        // Step 5: draw grid lines
        bufferB = gridLineRenderer.drawWithMatrices(bufferB, mvpMatrix, GlBuffers.identityMatrix, time);

        // Step 6: draw edge
        if (touchEffect.canDraw(time)) {
            edgeRenderer.setEnabled(false);
            edgeRenderer.setInput(bufferC);
            bufferA = edgeRenderer.drawWithMatrices(bufferA, mvpMatrix, GlBuffers.identityMatrix, time);

            touchEffect.setPosition(touchPoint.x, touchPoint.y);
            touchEffect.setTexture(bufferA);
            bufferB = touchEffect.draw(bufferB, time);
        }


        // Step 8: draw result to screen
        fadeRenderer.draw(bufferB, time);

        // Step 9: draw overlay
        overlayRenderer.drawWithMatrices(bufferB, mvpMatrix, GlBuffers.identityMatrix, time);

        // Step 10: apply tile effect filter
        applyFilterAt(0, bufferB, mvpMatrix, GlBuffers.identityMatrix, time);

        // Step 11: draw mask
        maskRenderer.drawWithMatrices(bufferB, mvpMatrix, GlBuffers.identityMatrix, time);

        // Store
        lastFrameMillis = System.currentTimeMillis() - time;
    }

    /**
     * Same chain as drawPassOne up to the screen draw, but without the overlay or filter; only the
     * mask is drawn afterwards.
     */
    private void drawPassTwo(long time) {
        // Step 0: draw dots
        bufferC = dotRenderer.drawWithMatrices(bufferB, mvpMatrixHalf, GlBuffers.identityMatrix, time);


        // Step 1: draw colors
        bufferA = colorRenderer.drawWithMatrices(outputTexture, mvpMatrix, GlBuffers.identityMatrix, time);


        // Step 2: draw tiles
        tileRenderer.setInput(bufferC);
        bufferB = tileRenderer.drawWithMatrices(bufferA, mvpMatrix, GlBuffers.identityMatrix, time);

        // Step 5: draw grid lines
        bufferB = gridLineRenderer.drawWithMatrices(bufferB, mvpMatrix, GlBuffers.identityMatrix, time);

        // Step 6: draw edge
        if (touchEffect.canDraw(time)) {
            edgeRenderer.setEnabled(false);
            edgeRenderer.setInput(bufferC);
            bufferA = edgeRenderer.drawWithMatrices(bufferA, mvpMatrix, GlBuffers.identityMatrix, time);

            touchEffect.setPosition(touchPoint.x, touchPoint.y);
            touchEffect.setTexture(bufferA);
            bufferB = touchEffect.draw(bufferB, time);
        }


        // Step 8: draw result to screen
        fadeRenderer.draw(bufferB, time);

        // Step 10: draw mask
        maskRenderer.drawWithMatrices(bufferB, mvpMatrix, GlBuffers.identityMatrix, time);

        // Store
        lastFrameMillis = System.currentTimeMillis() - time;
    }

    /**
     * When filtering is off, src is returned unchanged and no filter is touched.
     */
    private RenderState applyFilterAt(int index, RenderState src, float[] vp, float[] tc, long time) {
        if (filterEnabled) {
            return getFilter(index).drawWithMatrices(src, vp, tc, time);
        } else {
            return src;
        }
    }

    private RippleEffect getFilter(int index) {
        if (filters.get(index) == null) {
            filters.add(new RippleEffect(true));
            filters.get(index).setSize(viewWidth, viewHeight);
            filters.get(index).configure(pixelData);
        }
        return filters.get(index);
    }

    /**
     * Starting play prepares the touch effect; stopping calls its applySize.
     */
    public void setPlaying(boolean playing) {
        if (playing) {
            touchEffect.prepare();
        } else if (!playing) {
            touchEffect.applySize();
        }
    }

    /**
     * Lays labels 1 to count out in a near-square grid of square cells and returns the bitmap.
     * cols is floor(sqrt(count)) and rows is count / cols rounded up; for count 10 this gives 3
     * columns and 4 rows, and label 10 sits alone in the last row. count must be at least 1: with
     * 0, cols is 0 and the integer division throws ArithmeticException.
     */
    public Bitmap renderGridBitmap(PixelImage pixelData) {
        int font = 28;
        float cellSize = 62.5f;

        // Label text is 28 scaled by the image scale over 62.5; an image scale of 62.5 gives text
        // size 28.
        float textSize = font * pixelData.getScale() / cellSize;

        Paint paint = new Paint();
        // Multiplying size back by the same scale makes pixelSize equal to ViewDimens.baseOffset
        // truncated to an int, within float rounding.
        float size = ViewDimens.baseOffset / pixelData.getScale();

        int pixelSize = (int) (pixelData.getScale() * size);
        int count = pixelData.getColorCount();

        // Lay the labels out in a near-square grid
        int cols = (int) Math.sqrt(count);
        int rows = count / cols;
        if ((float) count / cols % 1f != 0) {
            rows += 1;
        }

        BitmapCanvas canvas = new BitmapCanvas(pixelSize * cols, pixelSize * rows, Bitmap.Config.ARGB_8888);

        // Draw
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                int v = i * cols + j + 1;
                if (v <= count) {
                    // Draw label
                    CanvasHelper.drawLabel(canvas.getCanvas(), pixelSize, pixelSize, pixelSize * j, pixelSize * i, i, v + "", size, textSize);
                }
            }
        }

        return canvas.getBitmap(); // Return bitmap
    }
    public void applyModel(IntValueHolder model) {
        colorRenderer.setModel(model);
    }

    /**
     * Index 0 of both colour tables stays transparent black (all zeros). The loop fills the later
     * entries as RGBA floats from 0 to 1, taken from ARGB ints; 0xFF336699, for example, becomes
     * 0.2, 0.4, 0.6, 1. icolors holds one array per index, and fcolors holds the same values
     * flattened, four floats per index.
     */
    public void setGridData(PixelImage pixelData, int[][] data) {
        gridState.build(pixelData);

        int count = pixelData.getColorCount();
        float[][] icolors = new float[(pixelData.getColorCount() + 1)][4];
        float[] fcolors = new float[icolors.length * 4];
        fcolors[0] = 0f;
        fcolors[1] = 0f;
        fcolors[2] = 0f;
        fcolors[3] = 0f;

        int pos = 4;
        for (int i = 1; i < count; i++) {
            int color = pixelData.getColorAt(i);
            fcolors[pos++] = icolors[i][0] = (float) (color >> 16 & 255) / 255f;
            fcolors[pos++] = icolors[i][1] = (float) (color >> 8 & 255) / 255f;
            fcolors[pos++] = icolors[i][2] = (float) (color >> 0 & 255) / 255f;
            fcolors[pos++] = icolors[i][3] = (float) (color >> 24 & 255) / 255f;
        }

        // Pixel data for lines
        int[] colors = new int[data.length * data[0].length];
        int[] groups = new int[colors.length];
        for (int y = 0, l = data.length; y < l; y++) {
            for (int x = 0; x < l; x++) {
                int c = y * l + x;
                colors[c] = data[y][x];
                groups[c] = pixelData.getGroupIndexAt(y, x);
            }
        }

        // The dot, overlay and mask drawers all receive the same per-index colour table.
        dotRenderer.loadFrame(pixelData, gridState, icolors);
        overlayRenderer.setPixelData(pixelData, icolors);
        maskRenderer.setPixelData(pixelData, icolors);

        // For grid design on painter
        colorRenderer.getPainter().setLineGrid(JniGridMaker.makeLineGrid(pixelData.getOriginalSize().x, groups));
        // Store
        GridBuffers gridLines = new GridBuffers();
        gridLines.build(colorRenderer.getPainter().getLineGrid());
        gridLineRenderer.setGridBuffers(gridLines);
        GLColorData glColorData = JniGridMaker.makeGlColor(pixelData.getOriginalSize().x, colors, groups, fcolors);

        // A split grid also loads top-layer colours (layer argument 1) into the dot renderer; base
        // vertices are loaded in every case.
        if (gridState.isSplit()) {
            GLColorData mainColorData = JniGridMaker.makeTopGlColor(pixelData.getOriginalSize().x, colors, groups, fcolors, 1);
            dotRenderer.updateVertices(mainColorData.getDrawingColors());
        }

        dotRenderer.updateBaseVertices(glColorData.getDrawingColors());
    }

    /**
     * The dot and overlay drawers both receive each stroke event.
     */
    public void setStrokeData(PixelEvent event) {
        dotRenderer.applyEvent(event);
        overlayRenderer.onCellTouched(event);
    }

    public void onCellTouched(PendingBuffer.PointColor pointColor) {
        maskRenderer.onCellTouched(pointColor);
    }

    /**
     * Adds a ripple at the offset to every filter in the list.
     */
    public void applyPointOffset(Point offset, int zoom) {
        for (RippleEffect filter : filters) {
            filter.addRipple(offset, zoom);
        }
    }

    /**
     * If frozen is set, the next frame draws bufferB once more and then releases GL resources.
     */
    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    /**
     * This must run on the GL thread because it calls GLES20; onDrawFrame calls it. outputTexture
     * is null until the preview bitmap is uploaded. The texture is deleted only when its id
     * is not -1.
     */
    public void release() {
        Log.d(PixelGridRenderer.class.getSimpleName(), "SnowGLRenderer, release: ");

        // Release resources
        if (outputTexture != null && outputTexture.getTargetId() != -1) {
            GLES20.glDeleteTextures(1, new int[]{outputTexture.getTargetId()}, 0);
        }

        // Release everything
        colorRenderer.releaseAll();
        tileRenderer.release();
        dotRenderer.release();
        edgeRenderer.release();
        gridLineRenderer.release();
        for (RippleEffect filter : filters) {
            filter.release();
        }
        fadeRenderer.release();
        // Recycles a label bitmap that was never uploaded.
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
        }
        for (RippleEffect filter : filters) {
            filter.release();
        }
        // Empties the list so that filters added later by setDrawMode start fresh.
        filters.clear();
    }

    /**
     * Allocates the overlay's frame buffer and prepares each filter.
     */
    public void pause() {
        getOverlayRenderer().allocateFrameBuffer();

        for (RippleEffect filter : filters) {
            filter.prepare();
        }
    }

    /**
     * Prepares only the dot renderer.
     */
    public void resume() {
        dotRenderer.prepare();

    }

    public float getScale() {
        return scale;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public float getBaseOffsetY() {
        return initialOffsetY;
    }

    /**
     * Enables or disables the colour renderer.
     */
    public void applyFlag(Boolean flag) {
        colorRenderer.setEnabled(flag);
    }
}
