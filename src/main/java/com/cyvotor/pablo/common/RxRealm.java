package com.cyvotor.pablo.common;

import android.os.HandlerThread;
import android.util.Log;

import com.cyvotor.pablo.db.DatabaseConfig;

import io.reactivex.h_2;
import io.reactivex.i_2;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmModel;
import io.realm.RealmResults;

public class RxRealm {
    private static final String TAG = "u";

    private static RxRealm instance = new RxRealm();

    public static RxRealm getInstance() {
        if (instance == null) {
            instance = new RxRealm();
        }
        return instance;
    }

    private io.reactivex.w scheduler;
    private com.e.b.b_2<Unit> subject = com.e.b.b_2.a();

    private RxRealm() {
        // Every Realm this class opens lives on this one looper thread, since Realm instances are
        // confined to the thread that opened them.
        HandlerThread realmThread = new HandlerThread("RxRealmThread") {
            @Override
            protected void onLooperPrepared() {
                super.onLooperPrepared();
                // The scheduler must be assigned before the subject is signalled, because
                // createFlowable reads it.
                scheduler = io.reactivex.a.b.a_2.a(getLooper());
                subject.accept(Unit.INSTANCE);
            }
        };
        realmThread.start();
    }

    public <E extends RealmModel> h_2<RealmResults<E>> observeRealmResults(com.a.a.a.d<Realm, RealmResults<E>> getRealmResults) {
        return subject.a(io.reactivex.a_2.LATEST).c(__ -> createFlowable(getRealmResults, __));
    }

    private org.b.b_2 createFlowable(com.a.a.a.d getRealmResults, Unit __) {
        return h_2.a(emitter -> {
            emitRealmResults(getRealmResults, emitter);
        }, io.reactivex.a_2.LATEST).b(scheduler).c(scheduler);
    }

    private void emitRealmResults(com.a.a.a.d getRealmResults, i_2 emitter) {
        Log.d(TAG, "getRealmResults: open realm");
        // Each subscription opens its own Realm and closes it again on disposal.
        Realm realm = openRealm();
        logTrace("getRealmResults");
        RealmResults realmResults = (RealmResults) getRealmResults.apply(realm);
        RealmChangeListener changeListener = (RealmChangeListener<RealmResults>) emitter::a;

        // Cleanup is registered before the listener is added, so disposing always removes the
        // listener and closes this realm.
        emitter.a(io.reactivex.b.d.a((Runnable) () -> closeRealm(realmResults, changeListener, realm)));

        realmResults.addChangeListener(changeListener);

        // If the query is still loading, the change listener delivers the first result instead.
        if (realmResults.isLoaded()) {
            emitter.a(realmResults);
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
