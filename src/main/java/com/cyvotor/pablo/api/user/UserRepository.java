/*
 * Combines the user API, LoginStore, UserPreferences and LogoutService. login posts the
 * credentials and saves the returned token. logout reads the stored login type and sns id, calls
 * the server and then the provider sign-out, and clears the session. fetchUserInfo copies the
 * profile into preferences. loggedInSubject starts false and changes only through setLoggedIn and
 * setLoggedOut, not through login or logout.
 */
package com.cyvotor.pablo.api.user;

import com.f2prateek.rx.preferences2.Preference;
import com.cyvotor.pablo.api.RequestHeaders;
import com.cyvotor.pablo.api.Response;

import io.reactivex.SingleSource;
import io.reactivex.Maybe;
import io.reactivex.Observable;

public class UserRepository {


    private UserApi userApi;
    private LoginStore loginStore;
    private UserPreferences userPreferences;
    private RequestHeaders headerProvider;
    private LogoutService logoutService;

    public UserPreferences getUserPreferences() {
        return userPreferences;
    }

    private io.reactivex.subjects.BehaviorSubject<Boolean> loggedInSubject;

    public io.reactivex.subjects.BehaviorSubject<Boolean> getLoggedInSubject() {
        return loggedInSubject;
    }

    public UserRepository(UserApi userApi, RequestHeaders headerProvider, LoginStore loginStore,
                          LogoutService logoutService, UserPreferences userPreferences) {

        loggedInSubject = io.reactivex.subjects.BehaviorSubject.createDefault(false);
        this.userApi = userApi;
        this.loginStore = loginStore;
        this.headerProvider = headerProvider;
        this.logoutService = logoutService;
        this.userPreferences = userPreferences;
    }


    public Maybe<Login> login(LoginCredentials credentials) {
        final LoginType type = credentials.getLoginType();
        final String snsId = credentials.getSnsId();
        // Headers are read when login is called, not when the Single is subscribed.
        return userApi.login(new LoginRequest(type.getValue(), snsId), headerProvider.getHeaders())
                .map(Response::getResult)
                .doOnSuccess(login -> saveLogin(type, snsId, login))
                .toMaybe();
    }

    private void saveLogin(LoginType loginType, String snsId, Login login) {
        loginStore.save(loginType, snsId, login.getUserToken());
    }

    public Maybe<Boolean> logout() {
        // blockingFirst returns the stored value at once, because a preference observable emits it
        // on subscribe; with nothing stored, the type is LOGOUT.
        LoginType loginType = loginStore.observeLoginType().blockingFirst();
        String snsId = loginStore.observeUserToken().blockingFirst();

        // With no stored login there is nothing to end, so the Maybe completes empty without a
        // request.
        if (loginType == LoginType.LOGOUT) return Maybe.empty();

        return userApi.logout(new LoginRequest(loginType.getValue(), snsId), headerProvider.getHeaders())
                .flatMap(response -> requestLogout(loginType, response))
                .doOnSuccess(this::clearSession)
                .toMaybe();
    }

    private SingleSource<Boolean> requestLogout(LoginType loginType, Response response) {
        return logoutService.logout(loginType);
    }

    private void clearSession(Boolean response) {
        loginStore.clear();
    }

    public Maybe<UserInfoResponse> fetchUserInfo() {
        com.tencent.mm.opensdk.utils.Log.d("userinfo call please", "userinfo called");
        // A failed call reaches the subscriber as an error, and nothing is stored.
        return userApi.fetchUserInfo(headerProvider.getHeaders())
                .map(Response::getResult)
                .doOnSuccess(this::applyUserInfo)
                .toMaybe();
    }

    private void applyUserInfo(UserInfoResponse userInfo) {
        // The counts and seq are always overwritten, while the nickname and cover path are kept
        // when the server sends null.
        userPreferences.setLikeCount(userInfo.likeCount);
        userPreferences.setTotalSharedCount(userInfo.totalSharedCount);
        userPreferences.setUserSeq(userInfo.seq);
        com.tencent.mm.opensdk.utils.Log.d("userinfo call please", "nickName: " + userInfo.nickName + " coverPath: " + userInfo.coverPath);
        if (userInfo.nickName != null)
            userPreferences.setNickName(userInfo.nickName);
        if (userInfo.coverPath != null)
            userPreferences.setProfileImagePath(userInfo.coverPath);
    }

    public void increaseLikeCount() {
        userPreferences.incrementLikeCount();
    }

    public void decreaseLikeCount() {
        userPreferences.decrementLikeCount();
    }

    public void increaseSharedCount() {
        userPreferences.incrementTotalSharedCount();
    }

    public void decreaseSharedCount() {
        userPreferences.decrementTotalSharedCount();
    }

    public void setLoggedIn() {
        // Only updates loggedInSubject; stored login data is untouched.
        loggedInSubject.onNext(true);
    }

    public void setLoggedOut() {
        loggedInSubject.onNext(false);
    }

    public String getNickName() {
        // Returns the stored nickname at once through blockingFirst.
        return userPreferences.observeNickName().blockingFirst();
    }

    public int getUserSeq() {
        return userPreferences.getUserSeq();
    }

    public Observable<Integer> observeUserSeq() {
        return userPreferences.observeUserSeq();
    }

    public Preference<Boolean> getNeedProfileSetting() {
        return userPreferences.getNeedProfileSetting();
    }

    public Preference<Long> getUnlimitedPreviewShown() {
        return userPreferences.getUnlimitedPreviewShown();
    }

    public Preference<Boolean> getVerifiedUser() {
        return userPreferences.getVerifiedUser();
    }
}
