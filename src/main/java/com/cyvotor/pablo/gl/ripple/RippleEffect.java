/*
 * Draws short-lived glyph ripples, optionally over a cleared screen and a full-screen texture
 * pass. addRipple turns a tile point into clip-space coordinates and gives the ripple four timed
 * frames; onDraw animates only the head frame of each ripple from wall-clock time, turns it into
 * alpha, size and lift, and draws through the shape renderer. configure supplies the
 * tile-to-screen divisor and the base zoom that addRipple and applyZoom use. A ripple is removed
 * once its frames run out or its lifetime check passes.
 */
package com.cyvotor.pablo.gl.ripple;

import android.graphics.Point;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.cyvotor.pablo.gl.GlBuffers;
import com.cyvotor.pablo.gl.drawer.BaseDrawer;
import com.cyvotor.pablo.gl.drawer.RenderState;
import com.cyvotor.pablo.gl.drawer.TextureDrawer;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;
import com.cyvotor.pablo.util.DisplayUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class RippleEffect extends BaseDrawer {
    private float[] modelMatrix = new float[16];
    private float[] mvpMatrix = new float[16];

    /**
     * Recomputed from each ripple's head frame in onDraw: frameScale becomes the alpha,
     * frameScaleX the size factor and frameOffsetY the upward lift.
     */
    private float frameScale = 1.0f;
    private float frameScaleX = 1.0f;
    private float frameOffsetY = 0f;

    private float zoom = 1f;

    private ShapeRenderer shapeRenderer = new ShapeRenderer(false);
    private ArrayList<Ripple> ripples = new ArrayList<>();
    /**
     * Ripples to drop are gathered here and removed after the loop, because removing from the list
     * during the for-each would throw ConcurrentModificationException.
     */
    private Set<Ripple> finishedRipples = new HashSet<>();

    private long elapsedTime;
    private float aspectRatio = 1f;

    private TextureDrawer effectRenderer = new TextureDrawer(false);
    private boolean enabled = false;
    private float viewportScale = 1f;
    private float scale = 1f;
    private float zoomRatio = 1f;
    private float baseZoom = 1f;

    @Override
    protected void onInit() {
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);

        shapeRenderer.setSize(width, height);
        // Height over width, e.g. 1920 / 1080 ≈ 1.78 on a 1080x1920 surface; onDraw multiplies the
        // Y scale by this value.
        aspectRatio = height / (float)width;
        effectRenderer.setSize(width, height);
    }

    public RippleEffect(boolean includeBlackBars) {
        setVisible(includeBlackBars);
    }

    @Override
    protected boolean shouldDraw(long timeDelta) {
        return true;
    }

    @Override
    protected boolean needsRenderBuffer() {
        return false;
    }

    @Override
    protected void onDraw(RenderState state, float[] shapeModelMatrix, float[] shapeProjMatrix, long timeDelta) {

        if (visible) {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            effectRenderer.draw(state, timeDelta);
        }

        finishedRipples.clear();

        for (Ripple ripple : ripples) {

            // The frame list is never empty here: addRipple gives each ripple four frames, and a
            // ripple whose last frame expires is removed at the end of that same pass.
            RippleFrame frame = ripple.getFrames().get(0);
            // A frame's clock starts on the first draw that reaches it, so the frames run back to
            // back.
            if (frame.startTime == 0) frame.startTime = System.currentTimeMillis();

            long time = System.currentTimeMillis() - frame.startTime;
            float left;
            // frame types: 0 hold, 1 grow in, 2 fade out and rise, 3 shrink back
            switch (frame.type) {
                case 1:
                    // Grow-in: at 100 of 200 ms the alpha is 0.5 and the size 0.75, ending at 1.0
                    // and 1.5.
                    frameScale = (float) time / frame.duration;
                    frameScaleX = frameScale * 1.5f;
                    frameOffsetY = 0f;
                    break;
                case 2:
                    // Fade and rise: at 150 of 300 ms the alpha is 0.5 and the lift 0.15, ending
                    // at 0 and 0.3.
                    left = (float) time / frame.duration;
                    frameScale = 1.0f - left;
                    frameScaleX = 1f;
                    frameOffsetY = left * 0.3f;
                    break;
                case 3:
                    frameScale = 1f;
                    frameOffsetY = 0f;
                    // Size eases from 1.5 to 1.0, e.g. 1.25 at 50 of 100 ms; the max keeps it from
                    // going below 1.
                    frameScaleX = Math.max(1.5f - ((float) time / frame.duration * 0.5f), 1f);
                    break;
                case 0:
                    frameScale = 1.0f;
                    frameScaleX = 1f;
                    frameOffsetY = 0f;
                    break;
            }


            if (time > frame.duration) {
                ripple.getFrames().remove(0);
            }

            elapsedTime = timeDelta - ripple.getStartTime();

            // apply visual effects to model matrix
            Matrix.setIdentityM(modelMatrix, 0);
            // The transforms apply to the glyph from right to left: the scale from setScale, the
            // frame size, the zoom with aspect correction, then the move to the ripple position.
            Matrix.translateM(modelMatrix, 0, ripple.x + ripple.getScale(), ripple.y + ripple.getStrength(), 0f);
            Matrix.scaleM(modelMatrix, 0, zoom, zoom * aspectRatio, 1f);
            Matrix.scaleM(modelMatrix, 0, frameScaleX, frameScaleX, 1f);
            Matrix.scaleM(modelMatrix, 0, scale, scale, 1f);

            Matrix.setIdentityM(mvpMatrix, 0);
            Matrix.multiplyMM(mvpMatrix, 0, shapeModelMatrix, 0, modelMatrix, 0);
            // This is post-multiplied, so the lift is applied in glyph units before modelMatrix,
            // and the scales in modelMatrix also scale the rise.
            Matrix.translateM(mvpMatrix, 0, 0, frameOffsetY, 0f);

            shapeRenderer.setAlpha(frameScale);
            shapeRenderer.setNumber(ripple.getStyle());
            shapeRenderer.drawWithMatrices(state, mvpMatrix, GlBuffers.identityMatrix, timeDelta);

            if (elapsedTime > ripple.lifetime || ripple.getFrames().size() == 0) {
                finishedRipples.add(ripple);
            }
        }

        if (finishedRipples.size() > 0) {
            for (Ripple ripple : finishedRipples) ripples.remove(ripple);
        }
    }

    @Override
    protected void onRelease() {
        shapeRenderer.release();
        if (effectRenderer != null) effectRenderer.release();
    }

    public void configure(PixelImage image) {
        shapeRenderer.loadGlyphBitmaps(image);
        viewportScale = image.getOriginalSize().x;

        // Worked example: a 1080 px screen and an image scale of 2 give dpiRatio 540 and
        // baseMaskPx 45; if targetPx comes to 160.5, zoom is 160.5 / (1080 * 45) ≈ 0.0033.
        float dpiRatio = DisplayUtils.getScreenSize().x / image.getScale();
        float baseMaskPx = dpiRatio / 12f;

        float targetPx = DisplayUtils.dipToPx(40 + 13.5f);

        // base zoom that maps the mask to the target size on screen
        zoom = targetPx / ( DisplayUtils.getScreenSize().x * (baseMaskPx));

        baseZoom = zoom;
        zoomRatio = baseMaskPx;
    }

    public void addRipple(Point where, int style) {
        Ripple ripple = new Ripple();
        ripple.setStartTime(System.currentTimeMillis());
        ripple.setLifetime(1400);

        // tile offset to screen offset
        float x = ((where.x + 0.5f - 1) / viewportScale);
        float y = ((where.y + 0.5f - 1) / viewportScale);

        // reverse y to shader coordinates
        x *= 2f;
        x -= 1f;
        y *= 2;
        y -= 1;
        y *= -1;

        ripple.setX(x);
        ripple.setY(y);
        ripple.setStyle(style);

        ripple.addFrames();

        ripples.add(ripple);
    }

    public void prepare() {
        ripples.clear();
        finishedRipples.clear();
    }

    public void applyZoom(float zoomLevel) {
        // past the threshold, shrink the ripple as the zoom level grows
        if (zoomRatio > zoomLevel - 0.01f) {
            // With zoomRatio 45, a zoomLevel of 30 gives 1.5 * 0.8 = 1.2 times baseZoom, while a
            // zoomLevel of 90 fails the test and keeps baseZoom.
            zoom = baseZoom * (zoomRatio / zoomLevel) * 0.8f;
        } else {
            zoom = baseZoom;
        }
    }

    private class Ripple {
        long startTime;
        float lifetime;
        float x;
        float y;
        float scale;
        float strength;
        int style = 0;

        ArrayList<RippleFrame> frames = new ArrayList<>();

        public void setLifetime(float lifetime) {
            this.lifetime = lifetime;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }

        public long getStartTime() {
            return startTime;
        }

        public float getScale() {
            return scale;
        }

        public float getStrength() {
            return strength;
        }

        public int getStyle() {
            return style;
        }

        public ArrayList<RippleFrame> getFrames() {
            return frames;
        }

        /**
         * Frames play in list order, each for at least its duration: grow 200 ms, shrink 100 ms,
         * hold 500 ms, fade 300 ms.
         */
        public void addFrames() {
            RippleFrame rf1 = new RippleFrame();
            rf1.setType(1);
            rf1.duration = 200;

            RippleFrame rf2 = new RippleFrame();
            rf2.setType(3);
            rf2.duration = 100;

            RippleFrame rf3 = new RippleFrame();
            rf3.setType(0);
            rf3.duration = 500;

            RippleFrame rf4 = new RippleFrame();
            rf4.setType(2);
            rf4.duration = 300;

            frames.add(rf1);
            frames.add(rf2);
            frames.add(rf3);
            frames.add(rf4);
        }
    }

    private class RippleFrame extends RippleLayer {
        int duration = 0;
        int type = 0;
        long startTime = 0;

        public void setType(int type) {
            this.type = type;
        }
    }

}
