/*
 * Binds to a bridge service and turns its callbacks into Rx relays that other code subscribes to.
 * The constructor binds the service and asks the billing counter to connect. When the service
 * connects, the stub is stored, bridgeConnected fires and the callback is registered, and from
 * then on each callback pushes its value onto the matching relay. init creates one shared instance
 * and getInstance throws until init has run. release stops the worker, flushes billing
 * connections, runs the queued tasks and tells the bridge to exit.
 */
package com.cyvotor.pablo.pixel3d;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;
import com.cyvotor.pablo.api.admob.AdsResult;
import com.cyvotor.pablo.billingV3.BillingManager;
import com.cyvotor.pablo.billingV3.PurchaseManager;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.pixel3d.receiver.Pixel3dBridgeReceiver;
import com.cyvotor.pablo.pixel3d.worker.BackgroundWorker;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import me.playlist.pablo3d.Pixel3dBridge;
import me.playlist.pablo3d.Pixel3dBridgeCallback;

public class PixelBridgeController {
    private static final String TAG = "PixelBridgeController";
    /**
     * Written once, under the class lock in init, and read without a lock in getInstance.
     */
    private static PixelBridgeController instance;
    private Context context;
    private BackgroundWorker session;
    /**
     * May be null; onInit and onRelease skip billing when it is.
     */
    private BillingCallCounter listener;
    /**
     * Null until onServiceConnected runs and set back to null on disconnect, so callers of
     * getBridge must handle null.
     */
    private Pixel3dBridge bridge;

    public BackgroundWorker getSession() {
        return session;
    }

    public Pixel3dBridge getBridge() {
        return bridge;
    }

    private PublishRelay<Unit> readySignal = PublishRelay.create();
    /**
     * Behavior relays replay their latest value to new subscribers, so a late subscriber still
     * sees the last reward close, load state, coupon value or autoplay flag. Publish relays
     * deliver only events emitted after subscription.
     */
    private BehaviorRelay<AdsResult> rewardVideoClosed = BehaviorRelay.create();
    private PublishRelay<Unit> interstitialClosed = PublishRelay.create();
    private PublishRelay<Boolean> facebookInstallRequested = PublishRelay.create();
    private PublishRelay<Boolean> facebookShareResult = PublishRelay.create();
    /**
     * runWhenConnected waits on this relay; because it replays its last value, a call made after
     * the connection runs at once.
     */
    private BehaviorRelay<Unit> bridgeConnected = BehaviorRelay.create();
    private BehaviorRelay<Boolean> rewardVideoLoadState = BehaviorRelay.create();
    private BehaviorRelay<Boolean> couponReady = BehaviorRelay.create();
    private BehaviorRelay<Integer> couponState = BehaviorRelay.create();
    private BehaviorRelay<Boolean> bgmAutoPlay = BehaviorRelay.create();
    private PurchaseManager billing;
    /**
     * Filled by enqueue and drained on the calling thread during release.
     */
    private LinkedBlockingQueue<Runnable> pendingTasks = new LinkedBlockingQueue<>();

    public PixelBridgeController(Context context, BillingCallCounter listener, PurchaseManager billing) {
        this.context = context;
        session = new BackgroundWorker();
        this.listener = listener;
        this.billing = billing;

        // bind bridge service
        bindBridgeService(context);

        // Each controller makes one requestBilling call here, which the flushPending in release
        // later matches.
        onInit();
    }

    public BehaviorRelay<AdsResult> getRewardVideoClosed() {
        return rewardVideoClosed;
    }

    public PublishRelay<Unit> getInterstitialClosed() {
        return interstitialClosed;
    }

    public PublishRelay<Boolean> getFacebookInstallRequested() {
        return facebookInstallRequested;
    }

    public PublishRelay<Boolean> getFacebookShareResult() {
        return facebookShareResult;
    }

    public BehaviorRelay<Boolean> getRewardVideoLoadState() {
        return rewardVideoLoadState;
    }

    public BehaviorRelay<Boolean> getCouponReady() {
        return couponReady;
    }

    public BehaviorRelay<Integer> getCouponState() {
        return couponState;
    }

    public BehaviorRelay<Boolean> getBgmAutoPlay() {
        return bgmAutoPlay;
    }

    public PurchaseManager getBilling() {
        return billing;
    }

    public static void init(Context context, BillingCallCounter listener, PurchaseManager billing) {
        // The outer test skips the lock once the instance exists, and the inner test keeps two
        // racing callers from building two controllers. Later calls with other arguments are
        // ignored.
        if(instance == null) {
            synchronized (PixelBridgeController.class) {
                if(instance == null) {
                    instance = new PixelBridgeController(context, listener, billing);
                }
            }
        }
    }

    public static PixelBridgeController getInstance() {
        if(instance == null) {
            throw new IllegalStateException("init first");
        }
        return instance;
    }

    public void release() {
        Log.d(TAG, "release");
        if(session != null) {
            session.quit();
        };
        // Disconnects the billing manager once for every connect counted so far.
        onRelease();

        // notify enqueued
        if(!pendingTasks.isEmpty()) {
            while (!pendingTasks.isEmpty()) {
                // poll removes each task before it runs, and the loop rechecks emptiness, so a
                // task enqueued while draining is also run here.
                Runnable runnable = pendingTasks.poll();
                runnable.run();
            }
        }

        // bridge is null if the service never connected or has already disconnected; in that case
        // exit is not sent.
        if(bridge != null) {
            try {
                bridge.exit();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void onInit() {
        if(listener != null) {
            listener.requestBilling();
        }
    }

    private void onRelease() {
        if(listener != null) {
            listener.flushPending();
        }
    }

    private ServiceConnection bridgeConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface returns the local object when the service runs in this process and a
            // proxy otherwise.
            bridge = Pixel3dBridge.Stub.asInterface(service);
            Log.d(TAG, "onServiceConnected bridgeServide " + bridge );

            // The signal is sent before the callback is registered, so tasks from runWhenConnected
            // may start before any bridge event arrives.
            bridgeConnected.accept(Unit.INSTANCE);

            if(bridge != null) {
                try {
                    Log.d("bgmAutoMsg", "registered bridgeCallback");
                    bridge.registerCallback(bridgeCallback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "onServiceDisconnected");

            if(bridge != null) {
                try {
                    Log.d("bgmAutoMsg", "unregistered bridgeCallback");
                    bridge.unregisterCallback(bridgeCallback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // Cleared only after unregistering, so the unregister call can still use the old stub.
            bridge = null;
        }
    };


    private void bindBridgeService(Context context) {
        Log.d("bgmAutoMsg", "startBridgeService");
        Intent i = new Intent(context, Pixel3dBridgeReceiver.class);
        // BIND_AUTO_CREATE starts the service if needed. The connection callback arrives later, so
        // bridge is still null when the constructor returns.
        context.bindService(i, bridgeConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Each callback only forwards its argument to a relay or to the billing counter.
     * onNotificationChanged and onMissionItemComplete do nothing.
     */
    private Pixel3dBridgeCallback.Stub bridgeCallback = new Pixel3dBridgeCallback.Stub() {
        @Override
        public void onNotificationChanged() throws RemoteException {
        }

        @Override
        public void onCouponReady() throws RemoteException {
            couponReady.accept(true);
        }

        @Override
        public void onCouponStateChanged(int state) throws RemoteException {
            couponState.accept(state);
        }

        @Override
        public void onMissionItemComplete() throws RemoteException {

        }

        @Override
        public void updatedPurchase() throws RemoteException {
            listener.requestBilling();
        }

        @Override
        public void needInstallFacebook(boolean after) throws RemoteException {
            facebookInstallRequested.accept(after);
        }

        @Override
        public void shareToFacebookResult(boolean result) throws RemoteException {
            facebookShareResult.accept(result);
        }

        @Override
        public void onRewardVideoClosed(String itemId, boolean rwarded) throws RemoteException {
            // Packs the item id and rewarded flag into one AdsResult, so subscribers get both in a
            // single event.
            AdsResult ads = new AdsResult();
            ads.setItemId(itemId);
            ads.setRewarded(rwarded);
            rewardVideoClosed.accept(ads);
        }

        @Override
        public void onInterstitialVideoClosed() throws RemoteException {
            interstitialClosed.accept(Unit.INSTANCE);
        }

        @Override
        public void onRewardVideoLoadStateChanged(boolean loadState) throws RemoteException {
            rewardVideoLoadState.accept(loadState);
        }

        @Override
        public void onBgmAutoPlayChanged(boolean auto) throws RemoteException {
            Log.d("bgmAutoMsg", "accepted");
            bgmAutoPlay.accept(auto);
        }
    };

    // runs the runnable once the bridge service has been connected
    public void runWhenConnected(Runnable runnable) {
        // combineLatest emits only after both sources have a value. The runnable is available at
        // once, and bridgeConnected emits on connection, or immediately if the connection already
        // happened. firstElement takes that first pair and ends the subscription, so the runnable
        // runs exactly once. If the service never connects, it never runs.
        Flowable.combineLatest(
                bridgeConnected.toFlowable(BackpressureStrategy.LATEST),
                io.reactivex.Maybe.fromCallable(() -> runnable).toFlowable(), (u, r) -> r
        ).firstElement().subscribe(r -> {
            r.run();
        });
    }

    public void enqueue(Runnable runnable) {
        // The task does not run here; it waits until release drains the queue.
        pendingTasks.add(runnable);
    }

    /**
     * Counts billing connections so that they can all be released in flushPending.
     */
    public static class BillingCallCounter {
        private BillingManager billing;
        /**
         * Number of connect calls not yet matched by a disconnect.
         */
        private AtomicInteger pendingCount;

        public BillingCallCounter(BillingManager billing) {
            // init member
            pendingCount = new AtomicInteger(0);
            this.billing = billing;
        }

        public void requestBilling() {
            // With no billing manager, both methods return early and the count stays 0.
            if(billing == null) return;
            billing.connect();
            pendingCount.incrementAndGet();
        }

        public void flushPending() {
            if(billing == null) return;
            // getAndSet reads and zeroes the count in one step, so a requestBilling that races
            // with the flush is left for the next flush instead of being lost or disconnected
            // twice. Example: after three requestBilling calls, count is 3 and disconnect runs
            // three times.
            int count = pendingCount.getAndSet(0);
            for(int i = 0; i < count; ++i) {
                billing.disconnect();
            }
        }
    }
}
