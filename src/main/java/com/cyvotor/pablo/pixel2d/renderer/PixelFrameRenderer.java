/*
 * Plays a pixel drawing as a queue of transition steps, advanced one draw call at a time. Each
 * call renders the head step, then counts it and removes it once its count passes its duration or,
 * for SEQUENCE, once every cell is drawn. start and startWithGif append the queue: a full-image
 * flash, an optional cell replay, then a hold and fade or animation frames, an optional info
 * screen, and the ending logo. setup builds the matrices, the offscreen canvas that collects
 * replayed cells, and the watermark and logo bitmaps.
 */
package com.cyvotor.pablo.pixel2d.renderer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.component.view.ViewDimens;
import com.cyvotor.pablo.db.model.PixelDrawingItemRealmModel;
import com.cyvotor.pablo.model.PixelDrawingItem;
import com.cyvotor.pablo.pixel2d.graphics.BitmapCanvas;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;
import com.cyvotor.pablo.pixel2d.puzzle.CellPainter;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.util.TimeFormatter;
import com.cyvotor.pablo.util.TypefaceCache;
import com.cyvotor.pablo.log.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class PixelFrameRenderer {

    /**
     * Step kinds dispatched by draw, each carrying a fixed integer code.
     */
    public enum TransitionType {
        SEQUENCE(0),
        ALL(1),
        FADEIN(2),
        FADEOUT(3),
        SCALEUP(4),
        SCALEDOWN(5),
        ENDING(6),
        ENDING_FADEIN(7),
        INFO(8),
        INFO_FADEIN(9),
        INFO_FADEOUT(10),
        GIF(11),
        GIF_FADEOUT(12);

        public final int value;

        TransitionType(int value) {
            this.value = value;
        }
    }

    /**
     * onStarted is called only when start is asked to play. onFinished fires on every draw call
     * while the queue is empty, so it can repeat.
     */
    public interface PlaybackListener {
        void onStarted(String id);

        void onFinished(String id);
    }

    protected String tag = PixelFrameRenderer.class.getSimpleName();

    protected Bitmap baseBitmap;
    protected PixelImage pixelData;
    protected List<PixelDrawingItemRealmModel> itemModels;

    protected Paint bgPaint = new Paint();
    /**
     * Shared by the draw methods. Most of them set its alpha before use, and that value persists
     * between calls.
     */
    protected Paint paint = new Paint();

    protected String drawingId;

    protected CellPainter drawer;
    protected BitmapCanvas offscreen;

    /**
     * Index of the next cell to replay. A value of 0 also tells drawPixels to reset the offscreen
     * to the base frame first.
     */
    protected int sequenceIndex = 0;

    protected boolean playing = false;
    protected PlaybackListener listener;

    /**
     * Alpha of the white overlay laid over the grayscale base; 216 of 255 leaves the base faint.
     */
    protected int overlayAlpha = 216;

    protected Bitmap endingLogo, watermark;
    protected Matrix endingLogoMatrix, watermarkMatrix;

    protected TransitionType transition = TransitionType.ALL;
    protected ArrayList<TransitionStep> steps = new ArrayList<>();

    protected int itemCount = 0;
    protected int itemsPerStep = 1;

    /**
     * Set when the SEQUENCE step ends. After that, drawAll blits the offscreen instead of
     * redrawing every cell.
     */
    private boolean sequenceDone = false;

    protected Matrix baseMatrix;

    /**
     * Per-frame durations in seconds, read cyclically by startWithGif and multiplied by 1000 to
     * get milliseconds.
     */
    public ArrayList<Double> durations = new ArrayList<>();

    protected Matrix gifMatrix;
    /**
     * Advanced by draw only when a GIF step is removed, and wrapped to 0 after the last frame.
     */
    protected int gifFrameIndex = 0;
    protected PixelDrawingItem item;

    public PixelFrameRenderer(PixelDrawingItem item, PixelImage pixelData, int width, int height, String drawingId, float scale, boolean play, ArrayList<Double> durations) {
        this.drawingId = drawingId;
        this.item = item;

        this.paint = new Paint();
        this.paint.setAlpha(255);
        this.paint.setAntiAlias(false);

        bgPaint = new Paint();
        bgPaint.setAlpha(127);
        bgPaint.setColor(Color.WHITE);

        this.durations = durations;

        // setup is overridable and runs inside this constructor, before any subclass constructor
        // body or field initializer.
        setup(item, pixelData, width, height, drawingId, scale, play);
    }

    public void setDurations(ArrayList<Double> durations) {
        this.durations = durations;
    }

    protected void setup(PixelDrawingItem item, PixelImage originData, int width, int height, String drawingId, float scale, boolean play) {

        baseBitmap = originData.getGrayscaleBitmap();
        int baseWidth = baseBitmap.getWidth();

        float deltaScale = width / (float) baseWidth;
        float x = 0;
        float y = (width - width * scale) / 2f;

        pixelData = originData;
        x = (width - width * scale) / 2f;

        if (drawingId.equals("preview")) {
            // preview is scaled to the view width and aligned to the left edge
            float viewWidth = ViewDimens.maxWidth;
            deltaScale = viewWidth / (float) baseWidth;
            // The area kept below the image is 52 dp plus 76 or 123 dp, depending on whether the
            // palette has fewer than 14 colors. y centers the image in the height that remains.
            float offset = originData.getColorCount() < 14 ? 76.0f : 123.0f;
            x = 0;
            float top_height = height - DisplayUtils.dipToPx(52) - DisplayUtils.dipToPx(offset);
            y = (top_height) / 2f - (width * scale) / 2.0f;
        }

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

            // Narrower frames are centered by shifting half the width difference in view pixels. A
            // 64 px base with 60 px frames at deltaScale 10 shifts them by 20.
            if (baseWidth != originData.getFrames().get(0).getWidth()) {
                float dx = baseWidth - originData.getFrames().get(0).getWidth();

                gifMatrix.postTranslate(dx / 2f * deltaScale, dx / 2f * deltaScale);
            }

            gifMatrix.postTranslate(x, y);
        }

        // Cell rects are placed directly in view coordinates here, which is why drawPixels blits
        // the offscreen without a matrix.
        originData.forceScale(x, y, deltaScale * scale);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // inScaled false keeps the decoded bitmaps at their resource pixel size, with no density
        // scaling.
        options.inScaled = false;
        this.watermark = BitmapFactory.decodeResource(PicassoApplication.getAppContext().getResources(), R.drawable.icon_watermark, options);
        this.endingLogo = BitmapFactory.decodeResource(PicassoApplication.getAppContext().getResources(), R.drawable.img_ending_logo, options);

        float endLogoWidth = 150;
        float endLogoHeight = 150;

        float watermarkWidth = 40;
        float watermarkHeight = 46;

        this.endingLogoMatrix = new Matrix();
        // The logo is scaled to 300×300 px (twice 150), whatever its decoded size, and placed at
        // 210,210. The watermark becomes 80×92 px at 616,606.
        this.endingLogoMatrix.postScale(endLogoWidth / endingLogo.getWidth() * 2, endLogoHeight / endingLogo.getHeight() * 2);
        this.endingLogoMatrix.postTranslate(210, 210);

        this.watermarkMatrix = new Matrix();
        this.watermarkMatrix.postScale(watermarkWidth / watermark.getWidth() * 2, watermarkHeight / watermark.getHeight() * 2);
        this.watermarkMatrix.postTranslate(616, 606);

        this.offscreen = new BitmapCanvas(ViewDimens.maxWidth, ViewDimens.maxWidth, Bitmap.Config.ARGB_8888);

        updateItemsPerStep(play);
    }

    protected void updateItemsPerStep(boolean play) {
        // The integer quotient is taken before 0.5 is added, so 1000 items while playing give
        // 1000/300 = 3 cells per step. At or below bounds, itemsPerStep keeps its current value.
        int bounds = play == true ? 300 : 600;
        if (itemCount > bounds) {
            itemsPerStep = (int) (itemCount / bounds + 0.5f);
        }
    }


    public void draw(Canvas canvas) {

        // An empty queue draws nothing and reports finished on every call.
        if (steps.size() <= 0) {
            if (listener != null) {
                listener.onFinished(drawingId);
            }
            return;
        }

        TransitionStep step = steps.get(0);

        switch (step.getType()) {
            case SEQUENCE: {
                drawPixels(canvas);
                drawWatermark(canvas);
                break;
            }
            case GIF: {

                drawGif(canvas, 255);
                drawWatermark(canvas);
                break;
            }
            case ALL: {
                drawAll(canvas, 255);
                drawWatermark(canvas);
                break;
            }
            case FADEIN: {
                // The alpha ramps with the elapsed count: elapsed 10 of 20 gives 2550 / 20 = 127.
                int fadeAlpha = (int) (255 * ((float) step.getElapsed()) / step.getDuration());
                fadeAlpha = Math.min(fadeAlpha, 255);
                drawAll(canvas, fadeAlpha);
                drawWatermark(canvas);
                break;
            }
            case FADEOUT: {
                // The alpha falls with the elapsed count: elapsed 5 of 20 gives 255 × 0.75 = 191.
                int fadeAlpha = (int) (255 * (1.0f - ((float) step.getElapsed()) / step.getDuration()));
                fadeAlpha = Math.max(fadeAlpha, 0);
                drawAll(canvas, fadeAlpha);
                drawWatermark(canvas);
                break;
            }
            case SCALEUP:
                break;
            case SCALEDOWN:
                break;
            case ENDING: {
                drawEnding(canvas, 255);
                break;
            }
            case ENDING_FADEIN: {
                int fadeAlpha = (int) (255 * ((float) step.getElapsed()) / step.getDuration());
                fadeAlpha = Math.min(fadeAlpha, 255);
                drawEnding(canvas, fadeAlpha);
                break;
            }

            case INFO: {
                drawInfo(canvas, 255);
                break;
            }
            case INFO_FADEIN: {
                int fadeAlpha = (int) (255 * ((float) step.getElapsed()) / step.getDuration());
                fadeAlpha = Math.min(fadeAlpha, 255);
                drawInfo(canvas, fadeAlpha);
                break;
            }
            case INFO_FADEOUT: {
                int fadeAlpha = (int) (255 * (1.0f - ((float) step.getElapsed()) / step.getDuration()));
                fadeAlpha = Math.max(fadeAlpha, 0);
                drawInfo(canvas, fadeAlpha);
                break;
            }
            case GIF_FADEOUT: {
                int fadeAlpha = (int) (255 * (1.0f - ((float) step.getElapsed()) / step.getDuration()));
                fadeAlpha = Math.max(fadeAlpha, 0);
                drawGifLast(canvas, fadeAlpha);
                drawWatermark(canvas);
            }
        }

        // Elapsed counts draw calls, and removal needs elapsed > duration, so a step of duration n
        // is drawn n+1 times. ALL with duration 1 shows twice.
        step.setElapsed(step.getElapsed() + 1);

        switch (step.getType()) {
            case ALL:
            case FADEIN:
            case FADEOUT:
            case ENDING:
            case ENDING_FADEIN:
            case INFO:
            case INFO_FADEIN:
            case INFO_FADEOUT:
            case GIF_FADEOUT: {
                if (step.getElapsed() > step.getDuration()) {
                    // done with this step; next please
                    steps.remove(0);
                }
            }
            break;

            case SEQUENCE: {
                // Removal depends on replay progress, not duration. sequenceDone then lets later
                // ALL and FADEOUT steps reuse the finished offscreen.
                if (sequenceIndex >= itemModels.size()) {
                    steps.remove(0);
                    sequenceDone = true;
                }
            }
            break;
            case GIF: {
                if (step.getElapsed() > step.getDuration()) {
                    steps.remove(0);
                    // Each GIF step shows one frame, and the frame index moves only when the step
                    // is removed.
                    gifFrameIndex += 1;
                    if (gifFrameIndex >= pixelData.getFrames().size()) {
                        gifFrameIndex = 0;
                    }
                }
                break;
            }
        }
    }

    /**
     * The watermark is always drawn at full alpha, even during fades, and this resets the shared
     * paint's alpha.
     */
    protected void drawWatermark(Canvas canvas) {
        paint.setAlpha(255);
        canvas.drawBitmap(watermark, watermarkMatrix, paint);
    }

    protected void drawEnding(Canvas canvas, int alpha) {

        paint.setAlpha(alpha);
        if (canvas != null) {
            canvas.drawColor(0xFFFFFFFF);
            canvas.drawBitmap(endingLogo, endingLogoMatrix, paint);
        }
    }

    /**
     * The base is drawn through baseMatrix because the offscreen and cells use view coordinates.
     */
    protected void drawFrame(Canvas canvas) {
        if (canvas != null) {

            canvas.drawColor(0xFFFFFFFF);
            canvas.drawBitmap(baseBitmap, baseMatrix, paint);

            if (bgPaint.getAlpha() != overlayAlpha) {
                bgPaint.setAlpha(overlayAlpha);
            }
            canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), bgPaint);
        }
    }

    protected void drawSequence(Canvas canvas) {

        if (itemModels != null && itemModels.size() > 0) {
            for (int i = sequenceIndex; i < sequenceIndex + itemsPerStep; ++i) {
                if (i < itemModels.size()) {
                    drawer.drawCellWithAlpha(canvas, 1, pixelData.getColorAt(itemModels.get(i).getColorIndex()), 255, itemModels.get(i).getPositionX(), itemModels.get(i).getPositionY(), pixelData);
                }
            }
            // The index stops growing once it reaches or passes the cell count, which is the
            // condition draw uses to end SEQUENCE.
            if (sequenceIndex < itemModels.size()) {
                sequenceIndex += itemsPerStep;
            }
        }
    }

    /**
     * Resets the offscreen to the base frame when the index is 0, adds the next batch, then shows
     * the whole offscreen, so earlier batches stay visible.
     */
    protected void drawPixels(Canvas canvas) {

        if (sequenceIndex == 0) {
            drawFrame(offscreen.getCanvas());
        }

        drawSequence(offscreen.getCanvas());
        canvas.drawBitmap(offscreen.getBitmap(), 0, 0, paint);
    }

    /**
     * Draws the frame at gifFrameIndex on white, at the given alpha.
     */
    protected void drawGif(Canvas canvas, int alpha) {
        canvas.drawColor(0xFFFFFFFF);
        paint.setAlpha(alpha);
        LogHelper.debug("gifSavingTest", "gifFrameSize: " + pixelData.getFrames().size() + "  gifIndex : " + gifFrameIndex);
        canvas.drawBitmap(pixelData.getFrames().get(gifFrameIndex), gifMatrix, paint);
    }

    /**
     * Always draws the final frame; GIF_FADEOUT uses it to fade out.
     */
    protected void drawGifLast(Canvas canvas, int alpha) {
        canvas.drawColor(0xFFFFFFFF);
        paint.setAlpha(alpha);
        LogHelper.debug("gifSavingTest", "gifFrameSize: " + pixelData.getFrames().size() + "  gifIndex : last index!");
        canvas.drawBitmap(pixelData.getFrames().get(pixelData.getFrames().size() - 1), gifMatrix, paint);

    }

    /**
     * When replay has finished, the collected offscreen is faded as a whole. Otherwise the base,
     * overlay and every cell are drawn, and the overlay keeps its own alpha.
     */
    protected void drawAll(Canvas canvas, int alpha) {

        if (sequenceDone) {
            canvas.drawColor(0xFFFFFFFF);
            paint.setAlpha(alpha);
            canvas.drawBitmap(offscreen.getBitmap(), 0, 0, paint);
            return;
        }

        if (canvas != null) {
            paint.setAlpha(alpha);
            canvas.drawColor(0xFFFFFFFF);
            canvas.drawBitmap(baseBitmap, baseMatrix, paint);

            if (bgPaint.getAlpha() != overlayAlpha) {
                bgPaint.setAlpha(overlayAlpha);
            }
            canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), bgPaint);

            if (itemModels != null && itemModels.size() > 0) {
                for (int i = 0; i < itemModels.size(); ++i) {
                    drawer.drawCellWithAlpha(canvas, 1, pixelData.getColorAt(itemModels.get(i).getColorIndex()), alpha, itemModels.get(i).getPositionX(), itemModels.get(i).getPositionY(), pixelData);
                }
            }
        }
    }

    private StaticLayout titleLayout;
    private StaticLayout timeLayout;
    private StaticLayout pixelsLabelLayout;
    private StaticLayout countLayout;
    private TextPaint titlePaint;
    private TextPaint valuePaint;

    protected void drawInfo(Canvas canvas, int alpha) {

        // The layouts are built on the first call only, so the elapsed time and item count are
        // fixed from that moment.
        if (titlePaint == null) {
            titlePaint = new TextPaint();
            valuePaint = new TextPaint();

            titlePaint.setTypeface(TypefaceCache.getInstance().getTypeface("font/Roboto-Medium.ttf"));
            titlePaint.setTextSize(30);
            titlePaint.setAntiAlias(true);

            valuePaint.setTypeface(TypefaceCache.getInstance().getTypeface("font/Roboto-Light.ttf"));
            valuePaint.setTextSize(30);
            valuePaint.setAntiAlias(true);

            titleLayout = new StaticLayout("Elapsed time", titlePaint, ViewDimens.maxWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
            String elapsed = TimeFormatter.getInstance().formatDuration(item.getElapseTime());
            timeLayout = new StaticLayout(elapsed, valuePaint, ViewDimens.maxWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
            pixelsLabelLayout = new StaticLayout("Pixels", titlePaint, ViewDimens.maxWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

            String str = String.valueOf(itemCount);
            // A comma goes before the last three digits, so 12345 becomes "12,345".
            if (str.length() > 3) {
                int out = str.length() - 3;
                str = str.substring(0, out) + "," + str.substring(out, str.length());
            }

            countLayout = new StaticLayout(str, valuePaint, ViewDimens.maxWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
        }

        valuePaint.setAlpha(alpha);
        titlePaint.setAlpha(alpha);

        canvas.drawColor(0xFFFFFFFF);

        // Translations add up, so the title sits at y 268, the time at 308, the label at 388 and
        // the count at 430.
        canvas.translate(0, 268);

        titleLayout.draw(canvas);

        canvas.translate(0, 40);
        timeLayout.draw(canvas);

        canvas.translate(0, 80);
        pixelsLabelLayout.draw(canvas);

        canvas.translate(0, 42);
        countLayout.draw(canvas);
    }

    /**
     * Appends to any steps already queued. The replay step is added only when there are cells, and
     * the flash, replay, hold, fade and ending run in that order.
     */
    public void start(boolean play, PlaybackListener listener) {

        this.listener = listener;

        if (play) {
            sequenceIndex = 0;
            listener.onStarted(drawingId);
        }

        playing = play;

        steps.add(new TransitionStep(TransitionType.ALL, 1));

        if (itemModels != null && itemModels.size() > 0) {
            steps.add(new TransitionStep(TransitionType.SEQUENCE, 1));
        }

        steps.add(new TransitionStep(TransitionType.ALL, 60));
        steps.add(new TransitionStep(TransitionType.FADEOUT, 20));

        steps.add(new TransitionStep(TransitionType.ENDING_FADEIN, 20));
        steps.add(new TransitionStep(TransitionType.ENDING, 60));
    }

    /**
     * Frame playback is queued only when gifPercent is 100 and the image has frames; otherwise the
     * still image is held and faded. item is dereferenced only when gifPercent is 100.
     */
    public  void startWithGif(boolean play, PlaybackListener listener , int gifPercent ){
        this.listener = listener;

        if (play) {
            sequenceIndex = 0;
            listener.onStarted(drawingId);
        }

        playing = play;

        steps.add(new TransitionStep(TransitionType.ALL, 1));

        if (itemModels != null && itemModels.size() > 0) {
            steps.add(new TransitionStep(TransitionType.SEQUENCE, 1));
        }

        if (gifPercent == 100 && pixelData.isHasFrames()) {
            gifFrameIndex = 0;

            // repeat the whole frame set so that about 18 frames are shown, at least one full loop
            int minFrames = (int) (18.f / (float) pixelData.getFrames().size() + 0.5f) * pixelData.getFrames().size();
            // With 5 frames, 18/5 + 0.5 = 4.1 truncates to 4 loops, giving 20 frames. With 40
            // frames the product is 0, and max keeps one loop of 40.
            int frameCount = Math.max(minFrames, pixelData.getFrames().size());
            if (durations != null && durations.size() > 0) {
                for (int i = 0; i < frameCount; ++i) {
                    LogHelper.debug("gifRenderStateTest" , "totalFrameCount : " + pixelData.getFrames().size()  + " index : "  + i + " frameCount : " + (int)Math.ceil((durations.get(i % durations.size()) * 1000 / 16.0 )));
                    // Seconds become draw calls at 16 ms each, with truncation: 0.1 s gives 100/16
                    // = 6. durations repeats when it is shorter than frameCount.
                    steps.add(new TransitionStep(TransitionType.GIF, (int) (durations.get(i % durations.size()) * 1000) / 16 ));
                }
            } else {
                for (int i = 0; i < frameCount; ++i) {
                    LogHelper.debug("gifRenderStateTest" , "totalFrameCount : " + pixelData.getFrames().size()  + " index : "  + i );
                    // Without per-frame durations, every frame lasts 4 counted calls.
                    steps.add(new TransitionStep(TransitionType.GIF, 4));
                }
            }

            steps.add(new TransitionStep(TransitionType.GIF_FADEOUT, 20));
        } else {
            steps.add(new TransitionStep(TransitionType.ALL, 60));
            steps.add(new TransitionStep(TransitionType.FADEOUT, 20));
        }

        // The info screen appears only at 100 percent and when an elapsed time was recorded.
        if (gifPercent == 100 && item.getElapseTime() > 0) {
            steps.add(new TransitionStep(TransitionType.INFO_FADEIN, 20));
            steps.add(new TransitionStep(TransitionType.INFO, 60));
            steps.add(new TransitionStep(TransitionType.INFO_FADEOUT, 20));
        }
        steps.add(new TransitionStep(TransitionType.ENDING_FADEIN, 20));
        steps.add(new TransitionStep(TransitionType.ENDING, 60));
    }



    public boolean isPlaying() {
        return playing;
    }

    public void setItemModels(List<PixelDrawingItemRealmModel> itemModels) {
        this.itemModels = itemModels;
    }

    /**
     * A non-static inner class. elapsed starts at 0 and draw increments it once per call while the
     * step is at the head of the queue.
     */
    public class TransitionStep {
        private int elapsed = 0;
        TransitionType type;
        private int duration;

        public void setElapsed(int elapsed) {
            this.elapsed = elapsed;
        }

        public TransitionType getType() {
            return type;
        }

        public int getDuration() {
            return duration;
        }

        public TransitionStep(TransitionType transitionType, int duration) {
            this.type = transitionType;
            this.duration = duration;
            this.elapsed = 0;
        }

        public int getElapsed() {
            return elapsed;
        }
    }
}
