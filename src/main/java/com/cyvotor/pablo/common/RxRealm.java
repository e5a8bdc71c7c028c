/*
 * Exposes Realm query results as a Flowable that emits on a dedicated looper thread. The shared
 * instance starts that thread. Once the looper is ready, the thread builds the scheduler and
 * pushes a signal into the relay. observeRealmResults switches onto a new inner Flowable for that
 * signal, so no query runs before the scheduler exists. Each subscription opens its own Realm on
 * the thread, runs the query, and emits the results and every change. On disposal it removes the
 * listener and closes the Realm there.
 */
package com.cyvotor.pablo.common;

import android.os.HandlerThread;
import android.util.Log;

import com.cyvotor.pablo.db.DatabaseConfig;

import com.annimon.stream.function.Function;
import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposables;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmModel;
import io.realm.RealmResults;

import org.reactivestreams.Publisher;

public class RxRealm {
    private static final String TAG = "RxRealm";

    private static RxRealm instance = new RxRealm();

    public static RxRealm getInstance() {
        if (instance == null) {
            instance = new RxRealm();
        }
        return instance;
    }

    private Scheduler scheduler;
    /**
     * BehaviorRelay replays its latest value, so subscribers that arrive after the looper started
     * still receive the ready signal.
     */
    private BehaviorRelay<Unit> subject = BehaviorRelay.create();

    private RxRealm() {
        HandlerThread realmThread = new HandlerThread("RxRealmThread") {
            @Override
            protected void onLooperPrepared() {
                super.onLooperPrepared();
                // The scheduler must be set before the signal is sent, since createFlowable reads
                // it when the signal arrives.
                scheduler = AndroidSchedulers.from(getLooper());
                subject.accept(Unit.INSTANCE);
            }
        };
        realmThread.start();
    }

    public <E extends RealmModel> Flowable<RealmResults<E>> observeRealmResults(Function<Realm, RealmResults<E>> getRealmResults) {
        return subject.toFlowable(BackpressureStrategy.LATEST).switchMap(__ -> createFlowable(getRealmResults, __));
    }

    private Publisher createFlowable(Function getRealmResults, Unit __) {
        // Realm instances belong to the thread that opened them, so subscribing, listening and
        // closing all stay on the one looper.
        return Flowable.create(emitter -> {
            emitRealmResults(getRealmResults, emitter);
        }, BackpressureStrategy.LATEST).subscribeOn(scheduler).unsubscribeOn(scheduler);
    }

    private void emitRealmResults(Function getRealmResults, FlowableEmitter emitter) {
        Log.d(TAG, "getRealmResults: open realm");
        Realm realm = openRealm();
        logTrace("getRealmResults");
        RealmResults realmResults = (RealmResults) getRealmResults.apply(realm);
        RealmChangeListener changeListener = (RealmChangeListener<RealmResults>) emitter::onNext;

        // The teardown is registered before the listener is added, so disposal removes the
        // listener and closes this Realm.
        emitter.setDisposable(Disposables.fromRunnable((Runnable) () -> closeRealm(realmResults, changeListener, realm)));

        realmResults.addChangeListener(changeListener);

        // Results still loading asynchronously emit first through the change listener instead.
        if (realmResults.isLoaded()) {
            emitter.onNext(realmResults);
        }
    }

    private void closeRealm(RealmResults realmResults, RealmChangeListener changeListener, Realm realm) {
        realmResults.removeChangeListener(changeListener);
        realm.close();
        logTrace("getRealmResults done.");
        Log.d(TAG, "getRealmResults: close realm____");
    }

    private Realm openRealm() {
        return Realm.getInstance(DatabaseConfig.getConfiguration());
    }

    private void logTrace(String method) {
        // No-op trace hook.
    }
}
