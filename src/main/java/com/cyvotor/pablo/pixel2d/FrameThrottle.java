/*
 * Keeps a stream of frame signals going for a requested time. hold starts a tick every 16 ms that
 * posts to the LiveData. Each tick checks whether the hold window has passed and cancels itself. A
 * later hold only restarts the window when it asks for more time than remains.
 */
package com.cyvotor.pablo.pixel2d;

import android.arch.lifecycle.MutableLiveData;

import com.cyvotor.pablo.common.Unit;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class FrameThrottle {

    private Disposable subscription = null;
    private MutableLiveData<Unit> liveData = new MutableLiveData<>();
    private long startTime = 0L;
    private long holdMillis = 0L;

    public MutableLiveData<Unit> getLiveData() {
        return liveData;
    }

    public synchronized void hold(long millis) {
        if (subscription == null) {
            startTime = System.currentTimeMillis();
            holdMillis = millis;
            subscription = Observable.interval(0L, 16L, TimeUnit.MILLISECONDS)
                    .subscribe(this::onTick);

        } else {
            long current = System.currentTimeMillis();
            // Example: hold(500) at 0 ms, then hold(400) at 300 ms. Only 200 ms remain, which is
            // less than 400, so the window restarts for 400 ms. hold(100) at that point would
            // leave it alone.
            if (holdMillis - (current - startTime) < millis) {
                startTime = System.currentTimeMillis();
                holdMillis = millis;
            }
        }
    }

    private synchronized void onTick(Long tick) {
        // postValue is used because interval ticks arrive off the main thread.
        liveData.postValue(Unit.INSTANCE);
        if (System.currentTimeMillis() - startTime > holdMillis) {
            cancel();
        }
    }

    public synchronized void cancel() {
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
    }
}
