/*
 * Implements SnsAuthenticator with the Kakao SDK. login adds a session callback and opens a
 * session through KakaoTalk. An opened session triggers a profile request, whose result goes to
 * the results relay. A canceled open becomes a canceled result, and other failures become
 * SnsLoginErrorException on the errors relay. isLoggedIn runs chained session checks on a shared
 * single-thread scheduler, and the SDK is initialized once per process through a static flag.
 */
package com.cyvotor.pablo.snsauth;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.kakao.auth.AccessTokenCallback;
import com.kakao.auth.AuthType;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.KakaoSDK;
import com.kakao.auth.Session;
import com.kakao.auth.authorization.accesstoken.AccessToken;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeResponseCallback;
import com.kakao.usermgmt.response.model.UserProfile;
import com.kakao.util.exception.KakaoException;
import com.cyvotor.pablo.api.user.LoginType;
import com.cyvotor.pablo.snsauth.kakao.AuthContextProvider;
import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.concurrent.Executors;

class KakaoSnsAuthenticator implements SnsAuthenticator {

    /**
     * PublishRelay values are dropped when nobody is subscribed, and every publish below is also
     * guarded by hasObservers.
     */
    private Relay<SnsAuthResult> resultSubject = PublishRelay.create();
    private Relay<Throwable> errorSubject = PublishRelay.create();

    @Override
    public Relay<SnsAuthResult> getResults() {
        return resultSubject;
    }

    /**
     * Static, so KakaoSDK.init runs only for the first instance in the process.
     */
    private static boolean sdkInitialized;
    /**
     * Added to the current session by login and removed by logout.
     */
    private ISessionCallback sessionCallback = new ISessionCallback() {
        @Override
        public void onSessionOpenFailed(KakaoException exception) {
            // A canceled open is reported as a canceled result, not as an error.
            if(exception.isCancledOperation()) {
                if(resultSubject.hasObservers()) resultSubject.accept(SnsAuthResult.createCanceled(LoginType.KAKAO));
            } else {
                if(errorSubject.hasObservers()) errorSubject.accept(new SnsLoginErrorException(LoginType.KAKAO, exception));
            }
        }

        @Override
        public void onSessionOpened() {
            // Only an opened session leads to the profile request, whose outcome is published from
            // the callbacks below.
            UserManagement.getInstance().requestMe(new MeResponseCallback() {
                @Override
                public void onSuccess(UserProfile result) {
                    handleUserProfile(result);
                }

                @Override
                public void onFailure(ErrorResult errorResult) {
                    if(errorSubject.hasObservers()) errorSubject.accept(new SnsLoginErrorException(LoginType.KAKAO, errorResult.getErrorMessage()));
                }

                public void handleUserProfile(UserProfile userProfile){
                    String profileUrl = userProfile.getProfileImagePath();
                    // The numeric user id is turned into its decimal string.
                    String snsUserId = Long.toString(userProfile.getId());
                    String name  = userProfile.getNickname();
                    Gender gender = Gender.UNDEFINED;
                    // Email and gender are not read from the Kakao profile here, so the result
                    // always carries an empty email and UNDEFINED.
                    String email = "";
                    SnsAuthResult result = SnsAuthResult.createSuccess(LoginType.KAKAO, snsUserId, profileUrl, email, name, gender);
                    if(resultSubject.hasObservers()) resultSubject.accept(result);
                }
            });
        }
    };
    /**
     * One dedicated thread shared by all instances, so concurrent isLoggedIn checks run one after
     * another.
     */
    private static final Scheduler scheduler = Schedulers.from(Executors.newSingleThreadExecutor());

    public KakaoSnsAuthenticator(final Context context){
        if(!sdkInitialized) {
            KakaoSDK.init(new AuthContextProvider(context));
            sdkInitialized = true;
        }
    }

    @Override
    public Relay<Throwable> getErrors() {
        return errorSubject;
    }

    @Override
    public void login(Fragment fragment) {
        // The callback has to be attached before open, so that the session outcome reaches it.
        Session.getCurrentSession().addCallback(sessionCallback);
        // Opens the session with KakaoTalk. The result comes back through handleActivityResult.
        Session.getCurrentSession().open(AuthType.KAKAO_TALK, fragment);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Must be called from the host's onActivityResult for the session callback to fire.
        Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data);
    }


    @Override
    public Single<Boolean> logoutAsync() {
        // BehaviorSubject keeps the true emitted by the logout callback, so a subscriber that
        // arrives after the callback still receives it. firstOrError turns that value into the
        // Single.
        final BehaviorSubject subject = BehaviorSubject.create();
        UserManagement.getInstance().requestLogout(new LogoutResponseCallback() {
            @Override
            public void onCompleteLogout() {
                subject.onNext(true);
            }
        });
        return subject.firstOrError();
    }

    /**
     * 세션 확인은 별도의 단일 스레드에서 실행한다.
     */
    @Override
    public Maybe<Boolean> isLoggedIn() {
        // Any error, including a failed token refresh, becomes false. Both the blocking check and
        // delivery run on the single-thread scheduler.
        return Maybe.fromCallable(this::checkLoginSync).onErrorReturnItem(false).subscribeOn(scheduler).observeOn(scheduler);
    }

    private Boolean checkLoginSync(){
        // blockingGet holds the scheduler thread until the whole chain produces a value, so each
        // check finishes before the next queued one starts.
        return (Boolean) logoutSingle().flatMap((Function) ((Function<Boolean, MaybeSource>) this::resolveLogin)).blockingGet();
    }

    /**
     * If the first session check gives true, the answer is true with no token work. Otherwise the
     * token is refreshed and the session checked again. For example, an openable session with the
     * network up gives false first, then a refresh, then a second check.
     */
    private MaybeSource resolveLogin(Boolean alreadyLoggedOut){
        MaybeSource result;
        if(alreadyLoggedOut){
            result = Maybe.just(true);
        } else {
            result = tokenCheckSingle()
                    .flatMap((Function) ((Function<Boolean, MaybeSource>) this::fallbackLogin));
        }
        return result;
    }

    /**
     * The result comes from a second session check made after the refresh attempt.
     */
    private MaybeSource fallbackLogin(Boolean tokenUpdated){
        return logoutSingle();
    }


    private Maybe<Boolean> tokenCheckSingle(){
        // defer reads the session at subscription time, and the work runs on the io scheduler.
        return Maybe.defer(this::hasValidSession).subscribeOn(Schedulers.io());
    }

    private MaybeSource hasValidSession(){
        final Session sessionManager = Session.getCurrentSession();
        // Without a session manager, or when its isOpenable() check is false, this gives false without a
        // request.
        if(sessionManager != null  && sessionManager.isOpenable()) {
            final BehaviorSubject subject = BehaviorSubject.create();
            // A successful refresh emits true. A failure emits an error, which isLoggedIn turns
            // into false.
            sessionManager.refreshAccessToken(new AccessTokenCallback() {
                @Override
                public void onAccessTokenReceived(AccessToken result) {
                    subject.onNext(true);
                }

                @Override
                public void onAccessTokenFailure(ErrorResult errorResult) {
                    subject.onError(new SnsLoginErrorException(LoginType.KAKAO, errorResult.toString()));
                }
            });
            // Only the first value or error counts. The subject keeps the value if the callback
            // fires before subscription.
            return subject.firstElement();
        } else {
            return Maybe.just(false);
        }
    }

    private Maybe<Boolean> logoutSingle(){
        // defer reads the session at subscription time on the io scheduler.
        return Maybe.defer(KakaoSnsAuthenticator::checkKakaoSession).subscribeOn(Schedulers.io());
    }

    private static MaybeSource checkKakaoSession(){
        final Session sessionManager = Session.getCurrentSession();
        if(sessionManager != null) {
            // An opened session counts as true right away.
            if(sessionManager.isOpened()) {
                return Maybe.just(true);
            }
            if(sessionManager.isOpenable()) {
                // For an openable session, the connectivity result is negated. No internet gives
                // true and a working connection gives false, and the latter leads to the token
                // refresh.
                return ReactiveNetwork.checkInternetConnectivity().map(KakaoSnsAuthenticator::negate).toMaybe();
            }
        }
        return Maybe.just(false);
    }

    private static Boolean negate(Boolean value){ return !value; }


    @Override
    public void logout() {
        // Only detaches the session callback. The SDK logout itself happens in logoutAsync.
        Session.getCurrentSession().removeCallback(sessionCallback);
    }
}
