/*
 * Plays a frame-by-frame animation on a View. A runnable is posted to a Handler on the thread that
 * called attachView; each tick advances through a list of (resource id, duration) frames, decodes
 * the frame's bitmap on the computation scheduler and applies it back on the Android main thread.
 * Frames are added after construction or attachView, then start schedules the first tick. Each
 * tick reposts itself after the frame's duration until running is cleared, the view is collected
 * or a non-looping sequence ends, and then the listener is told. The running, scheduled and paused
 * flags and frameIndex are shared between the public control methods and the runnable.
 */
package com.cyvotor.pablo.pixel3d.animator;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.cyvotor.pablo.view.PixelImageView;

import io.reactivex.Maybe;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

public class FasterAnimationsContainer {

    /**
     * Called when the tick loop ends: after reset or attachView cleared running, when the view was
     * collected, or when a non-looping sequence passed its last frame.
     */
    public interface OnAnimationListener {
        void onFinished();
    }

    /**
     * Declares no methods; the field of this type is only ever set to null, by releaseCallbacks.
     */
    public interface Callback {}

    /**
     * One animation step: a drawable resource id and a display time in milliseconds, which is
     * handed straight to postDelayed.
     */
    private class Frame {
        private int resourceId;
        private int duration;

        Frame(int resourceId, int duration) {
            this.resourceId = resourceId;
            this.duration = duration;
        }

        public int getResourceId() {
            return resourceId;
        }

        public int getDuration() {
            return duration;
        }
    }

    private OnAnimationListener listener;
    private Callback callback;
    private Handler handler;
    private ArrayList<Frame> frames;
    /**
     * Starts at -1 so that the pre-increment in nextFrame lands on index 0 for the first tick.
     */
    private int frameIndex;
    private boolean looping = true;
    private boolean running;
    /**
     * True while a FrameRunnable is queued or running; start checks it so that a second loop is
     * never posted beside the first.
     */
    private boolean scheduled;
    private boolean paused;
    /**
     * Lets the view be garbage-collected; once get returns null the next tick ends the loop.
     */
    private SoftReference<View> viewRef;
    /**
     * Identity marker returned by nextFrame past the end of a non-looping sequence; it is compared
     * with ==, never by value.
     */
    private final Frame sentinelFrame = new Frame(-1, -1);

    private List<BitmapHolder> cachedBitmaps = new ArrayList<>();

    /**
     * Pairs a decoded bitmap with its drawable. The generated all-args constructor takes
     * (recycleBitmap, inUse, bitmapDrawable) in that order, and inUse is written directly because
     * it has no setter.
     */
    @AllArgsConstructor
    @NoArgsConstructor
    @Getter
    @ToString
    @EqualsAndHashCode
    private static class BitmapHolder {
        private Bitmap recycleBitmap;
        private boolean inUse;
        @Setter
        private BitmapDrawable bitmapDrawable;
    }

    public FasterAnimationsContainer(View view) {
        attachView(view);
    }

    public void setLooping(boolean val) {
        this.looping = val;
    }

    /**
     * Installs an empty frame list and a fresh Handler, so frames must be added again after each
     * call; if a loop was scheduled, reset runs first to clear running and the bitmap cache.
     */
    public void attachView(View view) {
        this.frames = new ArrayList<>();
        this.viewRef = new SoftReference<>(view);
        this.handler = new Handler();
        if (scheduled) {
            reset();
        }
        running = false;
        scheduled = false;
        frameIndex = -1;
    }

    public void addFrame(int resId, int duration) {
        frames.add(new Frame(resId, duration));
    }

    public void addFrames(int[] resIds, int duration) {
        for (int resId : resIds) {
            frames.add(new Frame(resId, duration));
        }
    }

    public void clearFrames() {
        frames.clear();
    }

    /**
     * Example with 3 frames: frameIndex 2 becomes 3, which is at least the size. When looping it
     * wraps to 0 and returns frame 0; otherwise it returns defVal and the index stays at 3, so
     * every later call returns defVal until reset sets -1.
     */
    private Frame nextFrame(Frame defVal) {
        ++frameIndex;
        if (frameIndex >= frames.size()) {
            if (!looping) {
                return defVal;
            }
            frameIndex = 0;
        }
        return frames.get(frameIndex);
    }

    public void setListener(OnAnimationListener listener) {
        this.listener = listener;
    }

    public void releaseCallbacks() {
        this.listener = null;
        this.callback = null;
    }

    /**
     * Always sets running. If a loop is already scheduled that loop simply continues; otherwise
     * any pending messages are removed and a new tick is posted after initDelay ms.
     */
    public synchronized void start(long initDelay) {
        running = true;
        if (scheduled) {
            return;
        }

        handler.removeCallbacksAndMessages(null);
        scheduled = true;
        handler.postDelayed(new FrameRunnable(), initDelay);
    }

    /**
     * Does not remove queued callbacks. A pending tick sees running false on its next run and ends
     * the loop, unless start is called first and removes it.
     */
    public synchronized void reset() {
        running = false;
        scheduled = false;
        frameIndex = -1;
        cachedBitmaps.clear();
    }

    /**
     * Reposts at once only when a loop was paused. pause removes the queued tick but leaves
     * scheduled true, and frameIndex is kept, so play resumes at the next frame.
     */
    public void resume() {
        if (scheduled && paused) {
            handler.removeCallbacksAndMessages(null);
            handler.post(new FrameRunnable());
        }
        paused = false;
    }

    public void pause() {
        paused = true;
        handler.removeCallbacksAndMessages(null);
    }

    private class FrameRunnable implements Runnable {

        @Override
        public void run() {
            View parent = viewRef.get();
            // End of the loop: scheduled is cleared so a later start can post again.
            if (!running || parent == null) {
                scheduled = false;
                if (listener != null) {
                    listener.onFinished();
                }
                return;
            }
            scheduled = true;
            // While the view is not shown, frames still advance and are reposted, but nothing is
            // drawn.
            Frame frame = nextFrame(sentinelFrame);
            if (frame == sentinelFrame) {
                scheduled = false;
                if (listener != null) {
                    listener.onFinished();
                }
                return;
            }

            // The decode result arrives later on the main thread. The repost below does not wait
            // for it, so frame timing follows the durations and not the decode time.
            if (parent.isShown()) {
                loadBitmapAsync(frame.getResourceId(), parent)
                            .subscribe(bitmapHolder -> {
                            applyBitmap(parent, bitmapHolder);
                });
            }
            // Reposts this same instance, so one runnable object drives the whole loop.
            handler.postDelayed(this, frame.getDuration());
        }

        /**
         * ImageView is tested first, so any ImageView subclass receives the drawable; a
         * PixelImageView receives the raw bitmap, and any other view takes the drawable as its
         * background.
         */
        private void applyBitmap(View parent, BitmapHolder holder) {
            if (parent instanceof ImageView) {
                ((ImageView) parent).setImageDrawable(holder.getBitmapDrawable());
            } else if (parent instanceof PixelImageView) {
                ((PixelImageView) parent).setImageBitmap(holder.getRecycleBitmap());
            } else {
                parent.setBackground(holder.getBitmapDrawable());
            }
        }
    }

    /**
     * The Maybe is cold: decoding starts only when run subscribes. It runs on the computation
     * scheduler and the holder is delivered on the main thread.
     */
    private synchronized Maybe<BitmapHolder> loadBitmapAsync(int resId, View parent) {
        return Maybe.fromCallable(() -> decodeFrameBitmap(resId, parent))
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    private BitmapHolder decodeFrameBitmap(int resId, View parent) {
        return decodeFrame(resId, parent);
    }

    /**
     * Picks the last cached holder not in use and passes its bitmap as inBitmap, so the decoder
     * writes into that memory. It then marks every cached holder free and marks the chosen one in
     * use. Example: A in use and B free, so B is reused; then both are set free and B is set in
     * use again, which leaves A free for the next call.
     */
    private BitmapHolder decodeFrame(int resId, View parent) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // inBitmap reuse requires a mutable bitmap, and the decoded result must be mutable to
            // serve as inBitmap itself later.
            options.inMutable = true;
            // reuse the memory of a holder that is not in use, if any
            BitmapHolder dirty = com.annimon.stream.Stream.ofNullable(cachedBitmaps)
                    .filter(FasterAnimationsContainer::isAvailable)
                    .findLast().orElse(null);
            if (dirty != null) {
                options.inBitmap = dirty.getRecycleBitmap();
            }
            Bitmap nonNewBitmap = BitmapFactory.decodeResource(parent.getContext().getResources(), resId, options);
            final BitmapDrawable drawable = new BitmapDrawable(parent.getContext().getResources(), nonNewBitmap);
            com.annimon.stream.Stream.ofNullable(cachedBitmaps)
                    .forEach(FasterAnimationsContainer::markAvailable);
            BitmapHolder bitmapHolder;
            if (dirty == null) {
                bitmapHolder = new BitmapHolder(nonNewBitmap, true, drawable);
            } else {
                dirty.setBitmapDrawable(drawable);
                dirty.inUse = true;
                bitmapHolder = dirty;
            }
        return bitmapHolder;
    }

    private static boolean isAvailable(BitmapHolder holder) {
        return !holder.inUse;
    }

    private static void markAvailable(BitmapHolder holder) {
        holder.inUse = false;
    }
}
