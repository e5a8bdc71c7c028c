/*
 * Plays back a pixel drawing on a full-screen view. startPreview builds a PixelSyncRenderer, which
 * onDraw uses to paint each frame, and a ViewRefreshThread bound to this view, whose interval the
 * renderer can change through its time listener. The GIF variant also reads per-frame durations
 * from a JSON side file and passes them to the renderer. The call order is startPreview, then
 * start, then stop, because start and stop dereference the thread and a thread cannot be started
 * twice. The renderer is released when the view is detached.
 */
package com.cyvotor.pablo.component.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.cyvotor.pablo.db.model.PixelDrawingItemRealmModel;
import com.cyvotor.pablo.model.PixelDrawingItem;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;
import com.cyvotor.pablo.pixel2d.playback.PixelSyncRenderer;
import com.cyvotor.pablo.pixel2d.renderer.PixelFrameRenderer;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.util.FileUtil;
import com.cyvotor.pablo.util.ViewRefreshThread;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class PixelReplayView extends View {
    private PixelSyncRenderer sequenceDrawer;
    private ViewRefreshThread replayThread;
    private PixelFrameRenderer.PlaybackListener drawer;
    /**
     * Only reported by isRunning and set by start, stop and setRunning; it does not control the
     * thread.
     */
    private boolean running = false;

    public PixelReplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PixelReplayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean run) {
        this.running = run;
    }

    /**
     * The renderer is sized to the real screen. The interval starts at
     * ViewRefreshThread.frameIntervalMs, and the renderer's TimeListener replaces it later.
     * Nothing runs until start() is called.
     */
    public void startPreview(PixelDrawingItem drawingItem, PixelImage pixelImage, PixelFrameRenderer.PlaybackListener drawer, float r, boolean isThumbRender) {
        this.sequenceDrawer = new PixelSyncRenderer(drawingItem, pixelImage, DisplayUtils.getRealScreenSize().x, DisplayUtils.getRealScreenSize().y, "preview", r, new PixelSyncRenderer.TimeListener() {
            @Override
            public void onTimeChanged(long time) {
                replayThread.setIntervalMs(time);
            }
        },isThumbRender,null);

        this.replayThread = new ViewRefreshThread(this);
        this.drawer = drawer;
        int time = ViewRefreshThread.frameIntervalMs;
        this.replayThread.setIntervalMs(time);
    }

    /**
     * Same setup as the other overload, plus durations from loadGifDurations. A missing or
     * unreadable side file passes an empty list.
     */
    public void startPreview(PixelDrawingItem drawingItem, PixelImage pixelImage, PixelFrameRenderer.PlaybackListener drawer, float r, boolean isThumbRender, String animatedGIFUrl) {
        FileUtil.getItemFilePath(animatedGIFUrl, "gifDuration", ".txt");
        this.sequenceDrawer = new PixelSyncRenderer(drawingItem, pixelImage, DisplayUtils.getRealScreenSize().x, DisplayUtils.getRealScreenSize().y, "preview", r, new PixelSyncRenderer.TimeListener() {
            @Override
            public void onTimeChanged(long time) {
                replayThread.setIntervalMs(time);
            }
        },isThumbRender,null);

        this.replayThread = new ViewRefreshThread(this);
        this.drawer = drawer;
        int time = ViewRefreshThread.frameIntervalMs;
        this.replayThread.setIntervalMs(time);
        ArrayList<Double> durations = loadGifDurations(animatedGIFUrl);
        this.sequenceDrawer.setDurations(durations);

    }

    /**
     * Reads the whole side file into one string, parses it as a JSON object keyed by frame index,
     * and returns the values in ascending numeric key order. Example: {"2":0.1,"0":0.05,"1":0.2}
     * gives [0.05, 0.2, 0.1]. A missing file or malformed JSON yields an empty list.
     */
    public ArrayList<Double> loadGifDurations(String animatedGIFUrl) {
        String durationUrl = FileUtil.getItemFilePath(animatedGIFUrl, "gifDuration", ".txt");
        BufferedReader br = null;
        ArrayList<Double> durations = new ArrayList<Double>();
        if (new File(durationUrl).exists()) {

            try {
                String sCurrentLine;
                br = new BufferedReader(new FileReader(durationUrl));
                String total = "";
                while ((sCurrentLine = br.readLine()) != null) {
                    total += sCurrentLine;
                }


                JSONObject object = new JSONObject(total.trim());

                ArrayList<String> keys = new ArrayList<String>();
                Iterator<String> it = object.keys();
                while (it.hasNext()) {

                    String key = it.next();
                    keys.add(key);
                }

                // keys are frame indices, sorted numerically
                Collections.sort(keys, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareKeys((String) o1, (String) o2);
                    }

                    public int compareKeys(String key1, String key2) {
                        // A key that is not a number throws NumberFormatException during the sort,
                        // and the catch turns that into an empty result.
                        return Integer.valueOf(key1) - Integer.valueOf(key2);
                    }
                });
                for (String key : keys) {
                    // A value that is not a number makes getDouble throw. The catch below then
                    // returns only the durations added before it.
                    Double duration = object.getDouble(key);
                    durations.add(duration);
                }
            } catch (Exception e) {
                com.tencent.mm.opensdk.utils.Log.d("gifTest ", "error in parsing gifDuration.txt");
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return durations;
    }

    /**
     * Thread.start throws IllegalThreadStateException if the thread was already started, for
     * example on a second start() without a new startPreview. The renderer is then not started,
     * and the catch stops and joins the thread.
     */
    public void start() {
        try {
            this.running = true;
            this.replayThread.setRunning(true);
            this.replayThread.start();
            this.sequenceDrawer.start(true, this.drawer);
        } catch (IllegalThreadStateException e) {
            this.stop();
        }

    }

    /**
     * Clears both running flags, then blocks the caller until the refresh thread ends. The join is
     * retried after every interrupt, so the method returns only once the thread has finished.
     */
    public void stop() {
        this.running = false;
        this.replayThread.setRunning(false);
        joinLoop:
        while (true) {
            try {
                this.replayThread.join();
                break joinLoop;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs startPreview first, because it hands the frame models to the renderer created there.
     */
    public void loadFrames(List<PixelDrawingItemRealmModel> models) {

        this.sequenceDrawer.setItemModels(models);
    }

    /**
     * Passes the flag to the renderer's start, together with the playback listener stored by
     * startPreview.
     */
    public void setPixelSequenceDrawerDrawable(boolean b) {
        this.sequenceDrawer.start(b, this.drawer);
    }

    public boolean getPixelSequenceDrawerDrawable() {
        return this.sequenceDrawer.isPlaying();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // There is no renderer before startPreview, so nothing is drawn.
        if (this.sequenceDrawer == null)
            return;
        this.sequenceDrawer.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Point screenSize = DisplayUtils.getRealScreenSize();
        // Always the full real screen size, matching the size passed to the renderer, whatever the
        // parent allows.
        this.setMeasuredDimension(screenSize.x, screenSize.y);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the renderer's resources when the view leaves the window; a view that never got
        // startPreview skips this.
        if (this.sequenceDrawer != null)
            this.sequenceDrawer.release();
    }
}
