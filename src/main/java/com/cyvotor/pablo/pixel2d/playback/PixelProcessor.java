package com.cyvotor.pablo.pixel2d.playback;

import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Plays the animation frames of a pixel image: while playing, the frame index steps through the
 * frames every FRAME_INTERVAL_MS and wraps around. playState emits each play or pause.
 */
public class PixelProcessor {
    public static final long FRAME_INTERVAL_MS = 80L;

    public final BehaviorSubject<Boolean> playState = BehaviorSubject.createDefault(false);
    private volatile int frameIndex = 0;
    private volatile int frameCount = 0;

    /**
     * Starts over at frame 0 with the image's frames. The ticking subscription is kept in
     * disposables.
     */
    public void load(PixelImage pixelImage, CompositeDisposable disposables) {
        frameCount = pixelImage.getFrames().size();
        frameIndex = 0;
        disposables.add(playState
                .switchMap(playing -> playing && frameCount > 0
                        ? Observable.interval(FRAME_INTERVAL_MS, FRAME_INTERVAL_MS, TimeUnit.MILLISECONDS)
                        : Observable.<Long>empty())
                .subscribe(tick -> frameIndex = (frameIndex + 1) % frameCount));
    }

    public void toggle() {
        playState.onNext(!isPlaying());
    }

    public boolean isPlaying() {
        return Boolean.TRUE.equals(playState.getValue());
    }

    public int getFrameIndex() {
        return frameIndex;
    }
}
