/*
 * Renders a pixel drawing into a square offscreen bitmap at the image's own resolution and scales
 * it onto the view through baseMatrix. Each draw call either replays the next batch of cells or
 * shows the next animation frame. start picks the mode. Images with frames are timed, and once
 * ended is set each draw shows a frame through gifMatrix and reports its duration to the
 * TimeListener. Other images replay cells and loop back to the base frame after each pass. The
 * parent constructor calls setup before this constructor assigns timeListener, so setup must not
 * use it.
 */
package com.cyvotor.pablo.pixel2d.playback;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.cyvotor.pablo.model.PixelDrawingItem;
import com.cyvotor.pablo.pixel2d.graphics.BitmapCanvas;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;
import com.cyvotor.pablo.pixel2d.puzzle.CellPainter;
import com.cyvotor.pablo.pixel2d.renderer.PixelFrameRenderer;
import com.cyvotor.pablo.util.ViewRefreshThread;

import java.util.ArrayList;

public class PixelSyncRenderer extends PixelFrameRenderer {

    /**
     * Receives times in milliseconds: frame durations, the refresh interval when start runs, or
     * the idle interval when there are no per-frame durations.
     */
    public interface TimeListener {
        void onTimeChanged(long timeMilliSeconds);
    }

    protected boolean timed = false;
    private boolean ended = false;

    private long startTime = 0L;
    /**
     * Shared by startTimed and startSequence, so only the first start that plays reports finished
     * at once.
     */
    private boolean firstPlay = true;

    private boolean pending = false;


    protected TimeListener timeListener;

    public PixelSyncRenderer(PixelDrawingItem item, PixelImage originData, int width, int height, String drawingId, float scale, TimeListener timeListener, boolean play, ArrayList<Double> durations) {
        super(item, originData, width, height, drawingId, scale, play, durations);
        this.timeListener = timeListener;
    }

    @Override
    protected void setup(PixelDrawingItem item, PixelImage originData, int width, int height, String drawingId, float scale, boolean play) {

        baseBitmap = originData.getGrayscaleBitmap();
        int baseWidth = baseBitmap.getWidth();

        // A 64 px image in a 640 px view gives deltaScale 10. With scale 0.9, x and y become (640
        // - 576) / 2 = 32, which centers the scaled image.
        float deltaScale = width / (float) baseWidth;
        float x = 0;
        float y = 0;

        pixelData = originData;
        y = x = (width - width * scale) / 2f;
        originData.updateRects(1);
        drawer = new CellPainter();

        if (item != null) {
            itemModels = item.getItemModels();
            if (itemModels != null) {
                itemCount = itemModels.size();
            }
        }

        baseMatrix = new Matrix();
        baseMatrix.postScale(deltaScale, deltaScale);
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate(x, y);

        if (originData.isHasFrames()) {
            gifMatrix = new Matrix();
            gifMatrix.postScale(deltaScale, deltaScale);
            gifMatrix.postScale(scale, scale);

            // Frames of a different width from the base are shifted by half the difference, in
            // view pixels. A 64 px base with 60 px frames and deltaScale 10 moves them 20 px right
            // and down.
            if (baseWidth != originData.getFrames().get(0).getWidth()) {
                float dx = baseWidth - originData.getFrames().get(0).getWidth();
                gifMatrix.postTranslate(dx / 2f * deltaScale, dx / 2f * deltaScale);
            }

            gifMatrix.postTranslate(x, y);
        }

        // cells are drawn in bitmap space; the matrices do the scaling
        originData.forceScale(0, 0, 1);

        // Square at the base width, so it matches the bitmap-space cell coordinates set just
        // above.
        this.offscreen = new BitmapCanvas(baseWidth, baseWidth, Bitmap.Config.ARGB_8888);

        updateItemsPerStep(play);

        // Seeds the offscreen with the origin bitmap, so draw shows that image until playback
        // redraws it.
        drawCachedBitmap(offscreen.getCanvas());
    }

    private void drawCachedBitmap(Canvas canvas) {
        canvas.drawBitmap(pixelData.getOriginBitmap(), 0, 0, paint);
    }

    @Override
    protected void drawFrame(Canvas canvas) {
        canvas.drawColor(0xFFFFFFFF);
        canvas.drawBitmap(baseBitmap, 0, 0, paint);

        if (bgPaint.getAlpha() != overlayAlpha) {
            bgPaint.setAlpha(overlayAlpha);
        }
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), bgPaint);
    }

    @Override
    protected void drawSequence(Canvas canvas) {

        if (itemModels != null && itemModels.size() > 0) {
            for (int i = sequenceIndex; i < sequenceIndex + itemsPerStep; ++i) {
                // Items whose color index is past the sorted palette are skipped instead of looked
                // up.
                if (i < itemModels.size() && itemModels.get(i).getColorIndex() < pixelData.getSortedColorCount()) {
                    drawer.drawCellWithAlpha(canvas, 1, pixelData.getColorAt(itemModels.get(i).getColorIndex()), 255, itemModels.get(i).getPositionX(), itemModels.get(i).getPositionY(), pixelData);
                }
            }
            // The pass ends one call after the last batch. That call draws nothing, resets the
            // index so the next draw restarts from the base frame, and reports finished. Timed
            // images then switch to frames and report the first frame's duration.
            if (sequenceIndex < itemModels.size()) {
                sequenceIndex += itemsPerStep;
            } else {
                sequenceIndex = 0;
                listener.onFinished(drawingId);
                if (timed) {
                    ended = true;
                    if(durations != null && durations.size() > 0){
                        timeListener.onTimeChanged((long)(durations.get(0) * 1000));
                    }
                }
            }
        }
    }

    /**
     * Reports the current frame's duration in milliseconds before drawing it, then advances with
     * wraparound; with 3 frames, index 2 is followed by 0.
     */
    protected void advanceGifFrame(Canvas canvas) {

        if(durations != null && durations.size() > 0){
            timeListener.onTimeChanged((long)(durations.get(gifFrameIndex) * 1000));
        }

        canvas.drawBitmap(pixelData.getFrames().get(gifFrameIndex), gifMatrix, paint);
        gifFrameIndex += 1;
        if (gifFrameIndex >= pixelData.getFrames().size()) {
            gifFrameIndex = 0;
        }
    }

    @Override
    protected void drawPixels(Canvas canvas) {

        // When not playing, the offscreen is left as it is, so the seeded or last drawn state is
        // shown.
        if (playing) {
            if (sequenceIndex == 0) {
                drawFrame(offscreen.getCanvas());
            }
            drawSequence(offscreen.getCanvas());
        }

        canvas.drawBitmap(offscreen.getBitmap(), baseMatrix, paint);
    }

    @Override
    public void draw(Canvas canvas) {

        if (ended && timed) {
            advanceGifFrame(canvas);
        } else {
            drawPixels(canvas);
        }
    }

    @Override
    public void start(boolean play, PlaybackListener listener) {

        this.listener = listener;
        playing = play;

        timed = false;
        ended = false;

        if (play) {
            sequenceIndex = 0;
        }

        timeListener.onTimeChanged(ViewRefreshThread.frameIntervalMs);

        if (pixelData.isHasFrames()) {
            timed = true;
            startTime = ViewRefreshThread.idleIntervalMs;
        }

        if (timed) {
            if (play) {
                startTimed();
            } else {
                startGif();
            }
        } else if (pixelData.isVisible()) {
            if (play) {
                startSequence();
            } else {
                startStatic();
            }
        }
    }

    /**
     * On the first play the cell replay is skipped and frames show at once. Later plays leave
     * ended false, so cells replay first and drawSequence switches to frames at the end.
     */
    private void startTimed() {
        if (firstPlay) {
            ended = true;
            if(durations == null || durations.size() == 0) {
                timeListener.onTimeChanged(startTime);
            }
            listener.onFinished(drawingId);
            firstPlay = false;
        }
    }

    private void startSequence() {
        if (firstPlay) {
            ended = true;
            listener.onFinished(drawingId);
            firstPlay = false;
        }
    }

    private void startStatic() {
        ended = true;
    }

    /**
     * Without playback, frames show immediately; the idle interval is reported only when no
     * per-frame durations exist.
     */
    private void startGif() {
        ended = true;

        if(durations == null || durations.size() == 0) {
            timeListener.onTimeChanged(startTime);
        }
    }

    public void release() {
        if (offscreen != null) {
            offscreen.recycle();
        }
    }
}
