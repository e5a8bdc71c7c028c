package com.cyvotor.pablo.api.user;

import com.c.a.a.f;
import com.cyvotor.pablo.api.RequestHeaders;
import com.cyvotor.pablo.api.Response;

import io.reactivex.ab;
import io.reactivex.l;
import io.reactivex.r;

public class UserRepository {


    private UserApi userApi;
    private LoginStore loginStore;
    private UserPreferences userPreferences;
    private RequestHeaders headerProvider;
    private LogoutService logoutService;

    public UserPreferences getUserPreferences() {
        return userPreferences;
    }

    private io.reactivex.j.a_2<Boolean> loggedInSubject;

    public io.reactivex.j.a_2<Boolean> getLoggedInSubject() {
        return loggedInSubject;
    }

    public UserRepository(UserApi userApi, RequestHeaders headerProvider, LoginStore loginStore,
                          LogoutService logoutService, UserPreferences userPreferences) {

        loggedInSubject = io.reactivex.j.a_2.d(false);
        this.userApi = userApi;
        this.loginStore = loginStore;
        this.headerProvider = headerProvider;
        this.logoutService = logoutService;
        this.userPreferences = userPreferences;
    }


    public l<Login> login(LoginCredentials credentials) {
        final LoginType type = credentials.getLoginType();
        final String snsId = credentials.getSnsId();
        return userApi.login(new LoginRequest(type.getValue(), snsId), headerProvider.getHeaders())
                .c(Response::getResult)
                .b(login -> saveLogin(type, snsId, login))
                .d();
    }

    private void saveLogin(LoginType loginType, String snsId, Login login) {
        loginStore.save(loginType, snsId, login.getUserToken());
    }

    public l<Boolean> logout() {
        LoginType loginType = loginStore.observeLoginType().f();
        String snsId = loginStore.observeUserToken().f();

        if (loginType == LoginType.LOGOUT) return l.a();

        return userApi.logout(new LoginRequest(loginType.getValue(), snsId), headerProvider.getHeaders())
                .a(response -> requestLogout(loginType, response))
                .b(this::clearSession)
                .d();
    }

    private ab<Boolean> requestLogout(LoginType loginType, Response response) {
        return logoutService.logout(loginType);
    }

    private void clearSession(Boolean response) {
        loginStore.clear();
    }

    public l<UserInfoResponse> fetchUserInfo() {
        com.g.a.a.g.b_2.a("userinfo call please", "userinfo called");
        return userApi.fetchUserInfo(headerProvider.getHeaders())
                .c(Response::getResult)
                .b(this::applyUserInfo)
                .d();
    }

    private void applyUserInfo(UserInfoResponse userInfo) {
        userPreferences.setLikeCount(userInfo.likeCount);
        userPreferences.setTotalSharedCount(userInfo.totalSharedCount);
        userPreferences.setUserSeq(userInfo.seq);
        com.g.a.a.g.b_2.a("userinfo call please", "nickName: " + userInfo.nickName + " coverPath: " + userInfo.coverPath);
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
        loggedInSubject.a_(true);
    }

    public void setLoggedOut() {
        loggedInSubject.a_(false);
    }

    public String getNickName() {
        return userPreferences.observeNickName().f();
    }

    public int getUserSeq() {
        return userPreferences.getUserSeq();
    }

    public r<Integer> observeUserSeq() {
        return userPreferences.observeUserSeq();
    }

    public f<Boolean> getNeedProfileSetting() {
        return userPreferences.getNeedProfileSetting();
    }

    public f<Long> getUnlimitedPreviewShown() {
        return userPreferences.getUnlimitedPreviewShown();
    }

    public f<Boolean> getVerifiedUser() {
        return userPreferences.getVerifiedUser();
    }
}
