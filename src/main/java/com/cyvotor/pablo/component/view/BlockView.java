/*
 * Covers the screen with a grid of blue squares that appear or disappear in random order, each
 * sequence exposed as an RxJava Completable. initBlocks builds and shuffles the rectangles once,
 * at construction. revealBlocks and hideBlocks each start a 50 ms interval timer, and its ticks
 * change visibleCount, the number of leading list entries that onDraw paints. Each timer completes
 * its emitter through doOnDispose. So stopping the timer at the end, starting the other sequence,
 * or detaching from the window all complete the pending Completable.
 */
package com.cyvotor.pablo.component.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.cyvotor.pablo.util.DisplayUtils;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

public class BlockView extends View {

    private Paint paint = new Paint();
    private ArrayList<Rect> blocks = new ArrayList<>();

    /**
     * Each tick sets this to 2n+1, giving 1, 3, 7, 15, 31, 63, so the number of changed blocks
     * roughly doubles per tick.
     */
    private int tickCount = 0;
    private int visibleCount = 0;
    private io.reactivex.disposables.Disposable revealTimer;
    private io.reactivex.disposables.Disposable hideTimer;

    public BlockView(Context context) {
        super(context);
        initPaint();

    }

    public BlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        initPaint();
    }

    public BlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        initPaint();
    }

    private void initPaint(){
        paint.setColor(Color.parseColor("#019cff"));
        paint.setStyle(Paint.Style.FILL);
        initBlocks();
    }

    /**
     * The counters are reset at call time, but the timer starts only when the returned Completable
     * is subscribed.
     */
    public io.reactivex.Completable revealBlocks(){

        tickCount = 0 ;
        visibleCount = 0;
        return io.reactivex.Completable.create((CompletableOnSubscribe) emitter -> startReveal(emitter));

    }

    private void startReveal(CompletableEmitter emitter) {
        if ( revealTimer != null){
            revealTimer.dispose();
            revealTimer = null;
        }


        // interval emits on RxJava's computation scheduler, so ticks run off the main thread and
        // redraws are requested through postInvalidate.
        revealTimer = Observable.interval(0L, 50L, TimeUnit.MILLISECONDS)
                        .doOnDispose(() -> completeReveal(emitter))
                        .subscribe(tick-> onRevealTick(tick),
                                error -> onRevealError(emitter,error));

    }

    private static void completeReveal(CompletableEmitter emitter) {
        emitter.onComplete();
    }

    private void onRevealTick(Long tick) {
        tickCount += tickCount+1;
        visibleCount = tickCount ;
        this.postInvalidate();
        // With 32 blocks, visibleCount goes 1, 3, 7, 15, 31, 63. At 63 it exceeds the size, so the
        // timer is disposed and the reveal completes about 250 ms after subscription.
        if ( visibleCount < 0 || visibleCount > blocks.size()) {
            if (revealTimer != null) {
                revealTimer.dispose();
                revealTimer = null;
            }

        }
    }

    /**
     * An error completes the Completable instead of signalling onError.
     */
    private static void onRevealError(CompletableEmitter emitter, Throwable error) {
        emitter.onComplete();
    }

    public io.reactivex.Completable hideBlocks(){
        tickCount = 0;
        // Starting at 100 paints every block, since onDraw caps the index at the list size, before
        // the first hide tick.
        visibleCount = 100;
        postInvalidate();

        return io.reactivex.Completable.create((CompletableOnSubscribe) emitter -> startHide(emitter));
    }
    /**
     * Disposing a running reveal timer here also completes that reveal's Completable, through its
     * doOnDispose.
     */
    private void startHide(CompletableEmitter emitter) {
        if ( revealTimer != null){
            revealTimer.dispose();
            revealTimer = null;
        }

        if ( hideTimer != null){
            hideTimer.dispose();
            hideTimer = null;
        }

        hideTimer = Observable.interval(0L, 50L, TimeUnit.MILLISECONDS)
                .doOnDispose(() -> completeHide(emitter))
                .subscribe(tick-> onHideTick(tick),
                        error -> onHideError(emitter,error));

    }

    private static void completeHide(CompletableEmitter emitter) {
        emitter.onComplete();
    }

    private void onHideTick(Long tick) {
        tickCount += tickCount + 1;
        // Counts down from the list size in the same doubling steps. With 32 blocks this gives 31,
        // 29, 25, 17, 1, -31, and the negative value stops the timer. Because onDraw paints the
        // leading entries, blocks vanish from the end of the shuffled list.
        visibleCount = blocks.size() - tickCount;
        postInvalidate();
        if ( visibleCount < 0) {
            if (hideTimer != null && !hideTimer.isDisposed()) {
                hideTimer.dispose();
                hideTimer = null;
            }
        }
    }

    private static void onHideError(CompletableEmitter emitter, Throwable error) {
        emitter.onComplete();
    }

    // Splits the screen into four columns of square blocks, in random order
    private void initBlocks(){
        // Sizes come from the real screen, not from the view. On a 1080x1920 screen, blockWidth is
        // 270.5 and blockCount is (int)(7.10 + 0.5) + 1 = 8 rows, which gives 32 blocks.
        float blockWidth = (float) DisplayUtils.getRealScreenSize().x/4 +0.5f;
        int blockCount = (int)((float) DisplayUtils.getRealScreenSize().y / blockWidth + 0.5f) + 1;
        for(int i=0; i<4; i++){
            for(int j=0; j<blockCount; j++){
                Rect rect= new Rect((int) (i*blockWidth), (int) (j*blockWidth), (int) ((i+1)*blockWidth), (int) ((j+1)*blockWidth));
                blocks.add(rect);
            }
        }

        // Shuffled only once, so every reveal and hide uses the same order.
        Collections.shuffle(blocks);
    }

    @Override
    public void onDraw(Canvas canvas){
        super.onDraw(canvas);
        // A negative count draws nothing, and the index check keeps counts above the size from
        // reading past the list.
        for (int i=0; i< visibleCount; i++){
            if ( i < blocks.size()) {
                Rect rect = blocks.get(i);
                canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, paint);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Disposing here stops ticks after detach and completes any pending reveal or hide
        // Completable.
        if ( hideTimer != null){
            hideTimer.dispose();
            hideTimer = null;
        }

        if ( revealTimer != null){
            revealTimer.dispose();
            revealTimer = null;
        }

    }
}
