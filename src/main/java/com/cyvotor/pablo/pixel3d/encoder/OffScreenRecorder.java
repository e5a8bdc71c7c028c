/*
 * Turns textures from the caller's GL context into an MP4 by drawing them into a MediaCodec input
 * Surface and passing the encoder's output to a MediaMuxer. prepare builds the encoder, the muxer,
 * an EGL window surface over the encoder's Surface and the two drawers. After that, drawFrame is
 * called once per frame and finish once at the end, all on the thread whose GL context owns the
 * textures. drawFrame and finish both go through drainEncoder, which shares codec, muxer,
 * trackIndex and muxerStarted with releaseEncoder. The result reaches observers through
 * encodingDone: prepare sends false when it fails, and every finish call sends a value.
 */
package com.cyvotor.pablo.pixel3d.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;
import android.view.Surface;

import com.cyvotor.pablo.gl.drawer.RenderState;
import com.cyvotor.pablo.pixel3d.effect.TintedAlphaDrawer;
import com.cyvotor.pablo.pixel3d.effect.WatermarkDrawer;
import com.cyvotor.pablo.pixel3d.encoder.gles.EglCore;
import com.cyvotor.pablo.pixel3d.encoder.gles.EglCoreException;
import com.cyvotor.pablo.pixel3d.encoder.gles.EglSurfaceHolder;
import com.jakewharton.rxrelay2.BehaviorRelay;

import java.io.IOException;
import java.nio.ByteBuffer;

import me.playlist.pablo3d.data.AnimationInfo;

/**
 * Records replay frames, given as textures of the GL context current on the calling thread, into
 * an H.264 MP4 file. Each frame is blended over its tint colour with the given alpha, and the
 * watermark is drawn on top.
 */
public class OffScreenRecorder {
    private static final String TAG = "OffScreenRecorder";
    private static final String MIME_TYPE = "video/avc";
    private static final int FRAME_RATE = 30;
    /**
     * KEY_I_FRAME_INTERVAL is in seconds, so at 30 fps every 30th frame is a key frame.
     */
    private static final int I_FRAME_INTERVAL = 1;
    /**
     * Each dequeueOutputBuffer waits at most 10 ms before reporting INFO_TRY_AGAIN_LATER.
     */
    private static final long DEQUEUE_TIMEOUT_US = 10000;

    private final EglCore eglCore = new EglCore();
    /**
     * Reused for every dequeue; dequeueOutputBuffer fills it and the same loop pass reads it.
     */
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**
     * A BehaviorRelay keeps its latest value, so a subscriber that joins after finish still
     * receives the result.
     */
    private final BehaviorRelay<Boolean> encodingDone = BehaviorRelay.create();

    private MediaCodec codec;
    private MediaMuxer muxer;
    private EglSurfaceHolder inputSurface;
    private TintedAlphaDrawer frameDrawer;
    private WatermarkDrawer watermarkDrawer;
    /**
     * Set when the encoder reports its output format and stays -1 until then.
     */
    private int trackIndex = -1;
    /**
     * Guards writeSampleData and muxer.stop, because both need a started muxer.
     */
    private boolean muxerStarted;
    private int width;
    private int height;

    public BehaviorRelay<Boolean> observeEncodingDone() {
        return encodingDone;
    }

    /**
     * Must run on the GL thread whose textures will be recorded. The encoder takes even sizes, so
     * an odd width or height is rounded down.
     */
    public void prepare(int width, int height, String outputPath, AnimationInfo animationInfo) {
        // Clearing the lowest bit rounds down to even, e.g. 721 becomes 720, while 720 stays 720.
        this.width = width & ~1;
        this.height = height & ~1;
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, this.width, this.height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            // Four bits per pixel per second, e.g. 720x1280 gives 3,686,400 bit/s.
            format.setInteger(MediaFormat.KEY_BIT_RATE, this.width * this.height * 4);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);

            codec = MediaCodec.createEncoderByType(MIME_TYPE);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // The input Surface must be created after configure and before start, and frames reach
            // the encoder only through it.
            Surface surface = codec.createInputSurface();
            codec.start();

            // The muxer is created but not started; drainEncoder starts it once the encoder
            // reports its output format.
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

            eglCore.acquire();
            // EglSurfaceHolder takes the display and context current on this thread, so the
            // encoder surface shares the caller's context and can sample its textures.
            inputSurface = new EglSurfaceHolder(surface);

            frameDrawer = new TintedAlphaDrawer(true);
            frameDrawer.setSize(this.width, this.height);
            watermarkDrawer = new WatermarkDrawer(false);
            watermarkDrawer.setSize(this.width, this.height);
        } catch (IOException | EglCoreException | IllegalStateException e) {
            Log.e(TAG, "prepare", e);
            releaseEncoder();
            encodingDone.accept(false);
        }
    }

    /**
     * Draws one frame into the recording and hands the encoded output to the file. The frame's
     * place in the video comes from its index, so frames may be produced faster than real time.
     */
    public void drawFrame(long timestampNanos, int textureId, boolean keyFrame, float alpha, int frameIndex, int[] colors) {
        if (inputSurface == null) {
            return;
        }
        try {
            // Records the caller's current surfaces and context so the finally block can make them
            // current again, even when drawing fails.
            eglCore.acquire();
            inputSurface.makeCurrent();

            // The source state carries only the caller's texture id; the tinted frame's state is
            // then handed to the watermark drawer.
            RenderState source = new RenderState(TAG);
            source.setTargetId(textureId);
            frameDrawer.setTint(colors);
            frameDrawer.setAlpha(alpha);
            RenderState framed = frameDrawer.draw(source, timestampNanos / 1000000L);
            watermarkDrawer.draw(framed, timestampNanos / 1000000L);

            // The time comes from the index, not the clock, e.g. frame 45 gets 45 * 1e9 / 30 =
            // 1,500,000,000 ns (1.5 s); the long literal keeps the product from overflowing int.
            inputSurface.setPresentationTime(frameIndex * 1000000000L / FRAME_RATE);
            inputSurface.swapBuffers();
            // Called with false, so it returns at the first INFO_TRY_AGAIN_LATER instead of
            // waiting for the end of the stream.
            drainEncoder(false);
        } catch (EglCoreException e) {
            Log.e(TAG, "drawFrame " + frameIndex, e);
        } finally {
            eglCore.release();
        }
    }

    /**
     * Ends the stream, closes the file and reports true through observeEncodingDone, or false when
     * nothing could be written.
     */
    public void finish() {
        // codec is null after a failed prepare or an earlier finish, and observers still get
        // false.
        if (codec == null) {
            encodingDone.accept(false);
            return;
        }
        boolean written = false;
        try {
            // With Surface input, the end of the stream is signalled here; drainEncoder(true) then
            // loops until the buffer marked END_OF_STREAM arrives.
            codec.signalEndOfInputStream();
            drainEncoder(true);
            // True once the muxer has been started, which happens only after the encoder reported
            // an output format.
            written = muxerStarted;
        } catch (IllegalStateException e) {
            Log.e(TAG, "finish", e);
        }
        // Released before reporting, so muxer.stop has closed the file by the time observers hear
        // true.
        releaseEncoder();
        encodingDone.accept(written);
    }

    /**
     * Moves encoded buffers from the codec to the muxer. With endOfStream false it returns when no
     * output is ready; with true it keeps polling every 10 ms until the END_OF_STREAM buffer.
     * INFO_OUTPUT_BUFFERS_CHANGED loops again, and any other negative status returns.
     */
    private void drainEncoder(boolean endOfStream) {
        while (true) {
            int status = codec.dequeueOutputBuffer(bufferInfo, DEQUEUE_TIMEOUT_US);
            if (status == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    return;
                }
            } else if (status == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The track is added and the muxer started from the format the codec reports, so
                // the muxer starts only once the codec has reported it.
                trackIndex = muxer.addTrack(codec.getOutputFormat());
                muxer.start();
                muxerStarted = true;
            } else if (status >= 0) {
                ByteBuffer data = codec.getOutputBuffer(status);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // Codec config data is already carried by the output format passed to
                    // addTrack, so it is not written as a sample.
                    bufferInfo.size = 0;
                }
                if (bufferInfo.size != 0 && muxerStarted && data != null) {
                    // position and limit bound the buffer to the valid bytes, offset to offset +
                    // size.
                    data.position(bufferInfo.offset);
                    data.limit(bufferInfo.offset + bufferInfo.size);
                    muxer.writeSampleData(trackIndex, data, bufferInfo);
                }
                codec.releaseOutputBuffer(status, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            } else if (status < 0 && status != MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                return;
            }
        }
    }

    /**
     * Releases the drawers, then the EGL surface over the codec's input Surface, then the codec
     * and the muxer. Each field is set to null, so a second call does nothing.
     */
    private void releaseEncoder() {
        if (frameDrawer != null) {
            frameDrawer.release();
            frameDrawer = null;
        }
        if (watermarkDrawer != null) {
            watermarkDrawer.release();
            watermarkDrawer = null;
        }
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
        if (codec != null) {
            try {
                // stop is caught so that release still runs when the codec is in a state where
                // stop throws.
                codec.stop();
            } catch (IllegalStateException e) {
                Log.e(TAG, "stop", e);
            }
            codec.release();
            codec = null;
        }
        if (muxer != null) {
            // Stopping a muxer that was never started throws, so only a started one is stopped.
            if (muxerStarted) {
                muxer.stop();
            }
            muxer.release();
            muxer = null;
        }
        muxerStarted = false;
    }
}
