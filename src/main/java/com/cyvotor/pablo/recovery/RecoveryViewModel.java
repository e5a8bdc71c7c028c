/*
 * Holds the recovery screen's login flag and a result event, both driven by LoginStore's
 * isLoggedIn stream. load must run after loginStore is assigned. It starts two subscriptions that
 * are kept in disposables and disposed in onCleared.
 */
package com.cyvotor.pablo.recovery;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;

import com.cyvotor.pablo.api.user.LoginStore;
import com.cyvotor.pablo.common.SingleLiveEvent;
import com.cyvotor.pablo.common.Unit;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.Functions;

public class RecoveryViewModel extends AndroidViewModel {
    /**
     * Package-private so RecoveryViewModelInjector can assign it before load runs.
     */
    LoginStore loginStore;

    /**
     * Stays false until the stream emits. The fragment's click handler reads it to choose between
     * backup and login.
     */
    private boolean loggedIn;

    private SingleLiveEvent<Unit> resultLiveData;

    private CompositeDisposable disposables;

    public RecoveryViewModel(Application application) {
        super(application);
        loggedIn = false;
        resultLiveData = new SingleLiveEvent<>();
        disposables = new CompositeDisposable();
    }

    public boolean isLoggedIn() {return loggedIn;}

    public SingleLiveEvent<Unit> getResultLiveData() {
        return resultLiveData;
    }

    public void load() {
        observeLoginState();
    }

    /**
     * 첫 번째 구독은 로그인 상태를 기록하고, 두 번째 구독은 로그인 상태일 때 결과를 전달한다.
     */
    private void observeLoginState() {
        // This subscription stores every emitted value in loggedIn. The filtered and mapped Unit
        // is discarded by emptyConsumer, and errors go to logError.
        disposables.add(loginStore.isLoggedIn()
                .doOnNext(this::updateLoggedIn)
                .filter((Predicate<Boolean>) Boolean::booleanValue)
                .map(RecoveryViewModel::mapLoginToResult)
                .subscribe(Functions.emptyConsumer(), RecoveryViewModel::logError));
        // skip(1) drops the first emission. For the stream false, true, only the true posts a
        // result. A stream that starts with true and never changes posts nothing.
        disposables.add(loginStore.isLoggedIn()
                .skip(1L)
                .filter((Predicate<Boolean>) Boolean::booleanValue)
                .map(RecoveryViewModel::mapBackupToResult)
                .subscribe(resultLiveData::postValue));
    }

    private void updateLoggedIn(Boolean v){
        loggedIn = v;
    }

    private static Unit mapLoginToResult(Boolean v) {
        return Unit.INSTANCE;
    }

    private static Unit mapBackupToResult(Boolean v) {
        return Unit.INSTANCE;
    }


    @Override
    protected void onCleared() {
        super.onCleared();
        // Stops both login subscriptions when the view model is cleared.
        disposables.dispose();
    }

    private static void logError(Throwable t) {

    }
}
