/*
 * Holds login state for the login screens as LiveData: loadUser feeds the stored logged-in flag
 * into loginResult, and login sends credentials to the repository, posting only failures to
 * errorEvent. Subscriptions go into one CompositeDisposable that onCleared disposes. Region checks
 * read the device region code on every call.
 */
package com.cyvotor.pablo.presentation.login;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.cyvotor.pablo.api.user.LoginCredentials;
import com.cyvotor.pablo.api.user.LoginStore;
import com.cyvotor.pablo.api.user.UserRepository;
import com.cyvotor.pablo.common.SingleLiveEvent;
import com.cyvotor.pablo.util.CharSequenceUtils;
import com.cyvotor.pablo.util.DeviceInfo;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Login state shared by the login screens. authApi and loginStore are assigned by
 * LoginViewModelInjector after construction, so they are still null inside the constructor.
 */
public class LoginViewModel extends AndroidViewModel {

    /**
     * Set by LoginViewModelInjector.injectAuthApi; login dereferences it, so it must be injected
     * before login is called.
     */
    UserRepository authApi;

    LoginStore loginStore;
    private SingleLiveEvent<Throwable> errorEvent = new SingleLiveEvent<>();
    private MutableLiveData<Boolean> loginResult = new MutableLiveData<>();
    private MutableLiveData<Integer> errorCode = new MutableLiveData<>();
    private CompositeDisposable disposables = new CompositeDisposable();

    public LoginViewModel(Application application) {
        super(application);
    }

    public SingleLiveEvent<Throwable> getErrorEvent() {
        return errorEvent;
    }

    public MutableLiveData<Boolean> getLoginResult() {
        return loginResult;
    }

    public MutableLiveData<Integer> getErrorCode() {
        return errorCode;
    }

    /**
     * Called from LoginViewModelInjector.initialize once loginStore is set. The result is posted,
     * so observers receive it on the main thread.
     */
    public void loadUser() {
        // Every emission of isLoggedIn is posted, so loginResult holds the latest value; postValue
        // may be called from any thread.
        disposables.add(loginStore.isLoggedIn().subscribe(isLoggedIn -> loginResult.postValue(isLoggedIn)));
    }

    public void login(LoginCredentials credentials) {
        // Success values are discarded by an empty consumer; only errors reach observers, through
        // errorEvent.
        disposables.add(authApi.login(credentials)
                .subscribe(io.reactivex.internal.functions.Functions.emptyConsumer(), errorEvent::postValue));
    }

    /**
     * True only when the region code equals "KR" exactly; isChina and isTaiwan do the same for
     * "CN" and "TW".
     */
    public boolean isKorea() {
        String countryCode = DeviceInfo.getRegionCode();
        return CharSequenceUtils.contentEquals(countryCode, "KR");
    }

    public boolean isChina() {
        String countryCode = DeviceInfo.getRegionCode();
        return CharSequenceUtils.contentEquals(countryCode, "CN");
    }

    public boolean isTaiwan() {
        String countryCode = DeviceInfo.getRegionCode();
        return CharSequenceUtils.contentEquals(countryCode, "TW");
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposing ends the store and login subscriptions so they stop posting into a cleared
        // model.
        disposables.dispose();
    }
}
