/*
 * Runs the shared life cycle of one drawing stage in a chain of GL passes: lazy init, an optional
 * offscreen frame buffer, resize and release. drawWithMatrices first calls prepare, which rejects
 * a size below 1x1 and applies any pending resize. On the first call, prepare also allocates a
 * frame buffer for a visible drawer before calling the subclass onInit. The subclass then draws
 * into that frame buffer, or into whatever target is bound when there is none, and the result is
 * recorded in the RenderState that is returned. prepare, release and drawWithMatrices all
 * synchronize on the drawer.
 */
package com.cyvotor.pablo.gl.drawer;

import android.opengl.GLES20;
import android.util.Log;

import com.cyvotor.pablo.gl.FrameBuffer;
import com.cyvotor.pablo.gl.GlBuffers;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseDrawer implements Comparable {

    private final static String TAG = "BaseDrawer";

    // drawer State
    protected final RenderState state = new RenderState(getClass().getSimpleName());
    /**
     * release clears this, so the next prepare runs onInit again.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    private FrameBuffer frameBuffer = null;

    private int order = 0;
    private int index = 0;
    private DrawPriority priority = DrawPriority.NORMAL;
    protected int width = 0;
    protected int height = 0;
    /**
     * setSize sets this and prepare consumes it, so a new size takes effect on the next draw or
     * canDraw.
     */
    private AtomicBoolean sizeDirty = new AtomicBoolean(false);
    protected boolean visible = true;
    private boolean paused = false;
    private boolean released = false;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        sizeDirty.set(true);
    }

    private synchronized boolean prepare() {
        if (width < 1 || height < 1) {
            Log.e(TAG, "Invalid Drawer's size : w=" + width + ", h=" + height);
            return false;
        }

        // This check comes before the initialized test, so a resize after init still reaches
        // applySize.
        if (sizeDirty.getAndSet(false)) {
            applySize();
        }

        if (initialized.get()) {
            return true;
        }

        // Only a visible drawer gets its own frame buffer; an invisible one draws into whatever
        // frame buffer is bound when it runs.
        if (isVisible()) {
            allocateFrameBuffer();
        }

        onInit();
        initialized.set(true);
        return true;
    }

    private void applySize() {
        onSizeChanged();
        // Before the first init there is no frame buffer yet, so only onSizeChanged runs, and
        // prepare allocates the buffer later at the new size.
        if (frameBuffer == null) {
            return;
        }

        allocateFrameBuffer();
    }

    private void allocateFrameBuffer() {
        if (frameBuffer == null) {
            frameBuffer = new FrameBuffer();
        }

        frameBuffer.setup(width, height, needsRenderBuffer() ?
                FrameBuffer.AttachmentType.RENDER_BUFFER : FrameBuffer.AttachmentType.NONE);
        state.setTargetId(frameBuffer.getTexture());
    }

    public synchronized void release() {
        onRelease();

        if (frameBuffer != null) {
            frameBuffer.release();
            frameBuffer = null;
        }

        initialized.set(false);
    }

    public final RenderState draw(RenderState sourceState, long presentationTimeMs) {
        return drawWithMatrices(sourceState, GlBuffers.identityMatrix, GlBuffers.identityMatrix, presentationTimeMs);
    }

    /**
     * Returns sourceState unchanged when prepare fails, so a drawer without a valid size is
     * skipped in a chain. Otherwise it returns the same state object on every call, and the next
     * call overwrites it.
     */
    public final synchronized RenderState drawWithMatrices(RenderState sourceState,
                                                           float[] mvpMatrix, float[] texMatrix, long presentationTimeMs) {
        if (!prepare())
            return sourceState;

        if (frameBuffer != null)
            frameBuffer.bind();

        GLES20.glViewport(0, 0, width, height);
        onDraw(sourceState, mvpMatrix, texMatrix, presentationTimeMs);

        if (frameBuffer != null) {
            frameBuffer.unbind();
            state.setTargetId(frameBuffer.getTexture());
        } else {
            // With no frame buffer the output is recorded as the source's texture; for example, a
            // source target of 7 gives this state 7 -> 7.
            state.setTargetId(sourceState.getTargetId());
        }

        state.setSourceId(sourceState.getTargetId());
        return state;
    }

    protected abstract void onDraw(RenderState sourceState,
                                   float[] mvpMatrix, float[] texMatrix, long presentationTimeMs);

    public final boolean canDraw(long presentationTimeMs) {
        // prepare runs before the flags are checked, so canDraw can run onInit and needs the GL
        // context current.
        boolean canDraw = prepare() && !paused && !released;
        return canDraw && shouldDraw(presentationTimeMs);
    }

    protected abstract boolean shouldDraw(long presentationTimeMs);

    protected void onSizeChanged() {
    }

    protected abstract boolean needsRenderBuffer();

    public int getOrder() {
        return order;
    }

    public boolean isVisible() {
        return visible;
    }

    protected abstract void onInit();

    protected abstract void onRelease();

    @Override
    public int compareTo(Object another) {
        return compareByOrder((BaseDrawer) another);
    }

    public int compareByOrder(BaseDrawer another) {
        // Sorts drawers by ascending order value; for example, 2 comes before 5 because 2 - 5 is
        // negative.
        return this.getOrder() - another.getOrder();
    }
}
