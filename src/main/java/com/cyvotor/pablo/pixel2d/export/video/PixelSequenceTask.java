/*
 * Runs a PixelFrameRenderer on its own thread and paints each frame with a Canvas onto the input
 * surface of a MediaCodec encoder, then moves the encoded output into a MediaMuxer. The loop paces
 * frames by the wall clock and ends when the renderer reports it is finished or when cancel sets
 * the flag. The renderer's start callback is forwarded at once, but its finish callback only ends
 * the loop.
 */
package com.cyvotor.pablo.pixel2d.export.video;

import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import com.cyvotor.pablo.component.view.ViewDimens;
import com.cyvotor.pablo.model.PixelDrawingItem;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;
import com.cyvotor.pablo.pixel2d.renderer.PixelFrameRenderer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Records the replay of a drawing item to an MP4 (H.264) file on a worker thread: every draw of a
 * PixelFrameRenderer (id "record") becomes one video frame, posted at 60 frames a second, on a square of
 * ViewDimens.maxWidth. The listener hears onStarted and, once the file is written, onFinished, both
 * on the main thread.
 */
public class PixelSequenceTask {
    private static final String TAG = "PixelSequenceTask";
    private static final String RECORD_ID = "record";
    private static final String MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final int FRAME_RATE = 60;
    private static final int BIT_RATE = 4000000;
    /**
     * Each dequeueOutputBuffer waits at most 10 ms (10,000 µs) before reporting no output.
     */
    private static final long TIMEOUT_US = 10000L;

    private final PixelImage pixelImage;
    private final PixelDrawingItem drawingItem;
    private final float displayScale;
    private final int gifPercent;
    private final boolean withGif;
    private final ArrayList<Double> gifDurations;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private volatile boolean running = false;
    private volatile boolean cancelled = false;
    private Thread worker;

    public PixelSequenceTask(PixelImage pixelImage, PixelDrawingItem drawingItem, float displayScale,
                             int gifPercent, boolean withGif, ArrayList<Double> gifDurations) {
        this.pixelImage = pixelImage;
        this.drawingItem = drawingItem;
        this.displayScale = displayScale;
        this.gifPercent = gifPercent;
        this.withGif = withGif;
        this.gifDurations = gifDurations;
    }

    public boolean isRunning() {
        return running;
    }

    public void record(String outputPath, PixelFrameRenderer.PlaybackListener listener) {
        startRecording(outputPath, listener, drawingItem);
    }

    public synchronized void startRecording(final String outputPath, final PixelFrameRenderer.PlaybackListener listener,
                                            final PixelDrawingItem item) {
        cancelled = false;
        running = true;
        worker = new Thread(() -> encode(outputPath, listener, item), TAG);
        worker.start();
    }

    /**
     * Stops a running recording; the file written so far is closed and no onFinished follows.
     */
    public synchronized void cancel() {
        cancelled = true;
        // Joining the worker from itself would only wait out the timeout, so that case is skipped;
        // after two seconds the flags are reset even if the worker is still releasing.
        if (worker != null && worker != Thread.currentThread()) {
            try {
                worker.join(2000L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        worker = null;
        running = false;
    }

    private void encode(String outputPath, PixelFrameRenderer.PlaybackListener listener, PixelDrawingItem item) {
        final int size = ViewDimens.maxWidth;
        // A one-element array so the anonymous listener can set it; the encode loop reads it to
        // stop.
        final boolean[] finished = {false};
        PixelFrameRenderer.PlaybackListener recorder = new PixelFrameRenderer.PlaybackListener() {
            @Override
            public void onStarted(String id) {
                if (listener != null) {
                    mainHandler.post(() -> listener.onStarted(id));
                }
            }

            @Override
            public void onFinished(String id) {
                // Only ends the loop; the caller's onFinished comes after the file is finalised.
                finished[0] = true;
            }
        };

        MediaCodec codec = null;
        MediaMuxer muxer = null;
        Surface surface = null;
        boolean completed = false;
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, size, size);
            // Surface colour format: frames reach the encoder through the input surface, not
            // through input buffers.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            codec = MediaCodec.createEncoderByType(MIME_TYPE);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // The input surface has to be created after configure and before start.
            surface = codec.createInputSurface();
            codec.start();
            // The muxer is created now but started only in drain, once the encoder reports its
            // output format.
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

            PixelFrameRenderer renderer = new PixelFrameRenderer(item, pixelImage, size, size, RECORD_ID,
                    displayScale, true, gifDurations);
            if (withGif) {
                renderer.startWithGif(true, recorder, gifPercent);
            } else {
                renderer.start(true, recorder);
            }

            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int[] track = {-1};
            // Surface frames are stamped when posted, so frames are posted at the frame rate.
            long frameNanos = 1000000000L / FRAME_RATE;
            // Targets advance from the previous target, not from now, so late frames are followed
            // by unslept ones until the schedule is met; a wait of 16,666,666 ns sleeps 16 ms plus
            // 666,666 ns.
            long nextFrame = System.nanoTime();
            while (!cancelled && !finished[0]) {
                long wait = nextFrame - System.nanoTime();
                if (wait > 0) {
                    Thread.sleep(wait / 1000000L, (int) (wait % 1000000L));
                }
                nextFrame += frameNanos;
                Canvas canvas = Build.VERSION.SDK_INT >= 23 ? surface.lockHardwareCanvas() : surface.lockCanvas(null);
                try {
                    canvas.drawColor(Color.WHITE);
                    renderer.draw(canvas);
                } finally {
                    // Posting in finally gives the canvas back even when draw throws.
                    surface.unlockCanvasAndPost(canvas);
                }
                // Non-blocking: returns as soon as the encoder has nothing more ready.
                drain(codec, muxer, info, track, false);
            }
            // On cancel no end-of-stream is signalled and completed stays false, so the listener
            // hears nothing more.
            if (!cancelled) {
                codec.signalEndOfInputStream();
                drain(codec, muxer, info, track, true);
                completed = true;
            }
        } catch (IOException | RuntimeException | InterruptedException e) {
            Log.e(TAG, "encode: " + e);
        } finally {
            if (codec != null) {
                // stop can throw in the wrong state, such as a muxer never started, so it is
                // guarded and release still runs.
                try {
                    codec.stop();
                } catch (RuntimeException ignored) {
                }
                codec.release();
            }
            if (surface != null) {
                surface.release();
            }
            if (muxer != null) {
                try {
                    muxer.stop();
                } catch (RuntimeException ignored) {
                }
                muxer.release();
            }
            running = false;
        }
        // Posted only after everything is released, so the file is complete when the listener sees
        // it.
        if (completed && listener != null) {
            mainHandler.post(() -> listener.onFinished(RECORD_ID));
        }
    }

    /**
     * With endOfStream false it returns at the first empty poll; with it true it keeps polling
     * until a buffer carries the end-of-stream flag.
     */
    private void drain(MediaCodec codec, MediaMuxer muxer, MediaCodec.BufferInfo info, int[] track, boolean endOfStream) {
        while (true) {
            int index = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The format arrives once, before the first data buffer; the track is added and
                // the muxer started here.
                track[0] = muxer.addTrack(codec.getOutputFormat());
                muxer.start();
            } else if (index >= 0) {
                ByteBuffer data = codec.getOutputBuffer(index);
                // Codec config data is already in the format given to addTrack, so it is not
                // written.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    info.size = 0;
                }
                if (info.size > 0 && track[0] >= 0 && data != null) {
                    data.position(info.offset);
                    data.limit(info.offset + info.size);
                    muxer.writeSampleData(track[0], data, info);
                }
                // Every dequeued buffer goes back to the encoder, written or not; false means
                // nothing is rendered.
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }
}
