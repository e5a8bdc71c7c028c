/*
 * Drives a frame animation on an image view with an RxJava timer. startAnimation subscribes to a
 * tick every frameInterval ms, and each tick asks the subclass's getCurrentFrame for a bitmap on
 * the timer's thread. Non-null bitmaps that are not recycled reach showFrame on the Android main
 * thread, which swaps the image and hands the replaced bitmap to SoftBitmapPool. The subscription
 * in frameDisposable is the only running state, and stopAnimation ends it through the overridable
 * disposeSubscription hook.
 */
package com.cyvotor.pablo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import org.reactivestreams.Publisher;

import com.cyvotor.pablo.view.component.SoftBitmapPool;

import java.util.concurrent.TimeUnit;

public abstract class AnimatedBitmapView<T> extends AppCompatImageView {
    private io.reactivex.disposables.Disposable frameDisposable;
    /**
     * Tick period in milliseconds; subclasses set it in their constructors before startAnimation
     * reads it.
     */
    protected int frameInterval;
    protected BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    public AnimatedBitmapView(final Context context, final AttributeSet attrs,
                              final int defStyle) {
        super(context, attrs, defStyle);
        decodeOptions.inSampleSize=1;
    }

    public synchronized void stopAnimation() {
        if (frameDisposable != null && !frameDisposable.isDisposed()) {
            disposeSubscription();
        }
        // Cleared even when already disposed, so a later startAnimation finds null and subscribes
        // afresh.
        frameDisposable = null;
    }

    protected void disposeSubscription() {
        frameDisposable.dispose();
    }
    public synchronized void startAnimation() {
        if (frameDisposable != null && !frameDisposable.isDisposed()) {
            return;
        }

        // The subscription is null or disposed here, so this only clears it, but a subclass
        // override of stopAnimation also resets its playback state.
        stopAnimation();

        final AnimatedBitmapView<T> me = this;
        // Polls for a new frame every frameInterval ms and shows it on the main thread
        frameDisposable = Flowable.interval(frameInterval , TimeUnit.MILLISECONDS).onBackpressureDrop().flatMap((Function) (Function<Long, Publisher>) aLong -> {
            Bitmap bitmap = getCurrentFrame();
            return bitmap != null ? Flowable.just(bitmap) : Flowable.empty();
        }).filter((Predicate<Bitmap>) bitmap -> isValidFrame(bitmap)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe((Consumer<Bitmap>) e -> me.showFrame(e),
                (Consumer<Throwable>) t -> t.printStackTrace());
    }

    public abstract void setItem(T item);
    protected abstract Bitmap getCurrentFrame();


    private static boolean isValidFrame(final Bitmap bitmap) {
        return !bitmap.isRecycled();
    }
    /**
     * The outgoing bitmap is read before setImageBitmap replaces it and is pooled only if it is
     * not recycled.
     */
    private void showFrame(final Bitmap bitmapFrame) {
        final Bitmap previousBitmap = getCurrentBitmap();
        setImageBitmap(bitmapFrame);
        if (previousBitmap != null && !previousBitmap.isRecycled()) {
            SoftBitmapPool.put(previousBitmap);
        }
    }
    protected Bitmap getCurrentBitmap() {
        final Drawable lastDrawable = getDrawable();
        if (lastDrawable != null && lastDrawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) lastDrawable).getBitmap();
        }

        return null;
    }



}
