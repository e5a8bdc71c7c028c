package com.cyvotor.pablo.recovery;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;

import com.cyvotor.pablo.api.user.LoginStore;
import com.cyvotor.pablo.common.SingleLiveEvent;
import com.cyvotor.pablo.common.Unit;

import io.reactivex.c.l;

/**
 * Tracks the stored login state and hands the dialog a result once the user is logged in.
 */
public class RecoveryViewModel extends AndroidViewModel {
    LoginStore userRepository;

    private boolean loggedIn;

    private SingleLiveEvent<Unit> resultLiveData;

    private io.reactivex.b.b_2 disposables;

    public RecoveryViewModel(Application application) {
        super(application);
        // Stays false until the first login-state value arrives. An earlier isLoggedIn call
        // reports logged out.
        loggedIn = false;
        resultLiveData = new SingleLiveEvent<>();
        disposables = new io.reactivex.b.b_2();
    }

    public boolean isLoggedIn() {return loggedIn;}

    public SingleLiveEvent<Unit> getResultLiveData() {
        return resultLiveData;
    }

    /**
     * Called by the factory builder right after the repository is injected. Each extra call adds
     * two more subscriptions.
     */
    public void load() {
        observeLoginState();
    }

    /**
     * 첫 번째 구독은 로그인 상태를 기록하고, 두 번째 구독은 로그인 상태일 때 결과를 전달한다.
     */
    private void observeLoginState() {
        disposables.a(userRepository.isLoggedIn()
                .c(this::updateLoggedIn)
                .a((l<Boolean>) Boolean::booleanValue)
                .d(RecoveryViewModel::mapLoginToResult)
                .a(io.reactivex.d.b.a_2.b(), RecoveryViewModel::logError));
        disposables.a(userRepository.isLoggedIn()
                .c(1L)
                .a((l<Boolean>) Boolean::booleanValue)
                .d(RecoveryViewModel::mapBackupToResult)
                .d(resultLiveData::postValue));
    }

    private void updateLoggedIn(Boolean v){
        loggedIn = v;
    }

    private static Unit mapLoginToResult(Boolean v) {
        return Unit.a;
    }

    private static Unit mapBackupToResult(Boolean v) {
        return Unit.a;
    }


    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposing here ties both login-state subscriptions to the view model's lifetime.
        disposables.dispose();
    }

    private static void logError(Throwable t) {

    }
}
