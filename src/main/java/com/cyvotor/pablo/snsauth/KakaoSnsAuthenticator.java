package com.cyvotor.pablo.snsauth;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.kakao.auth.KakaoSDK;
import com.kakao.auth.m;
import com.kakao.network.c_2;
import com.kakao.util.exception.KakaoException;
import com.cyvotor.pablo.api.user.LoginType;
import com.cyvotor.pablo.snsauth.kakao.AuthContextProvider;

import io.reactivex.p;
import io.reactivex.w;
import io.reactivex.x;

import java.util.concurrent.Executors;

/**
 * Kakao login through KakaoTalk. Depending on the exception, the session callback reports either a
 * canceled result or a wrapped error.
 */
class KakaoSnsAuthenticator implements SnsAuthenticator {

    private com.e.b.d<SnsAuthResult> resultSubject = com.e.b.c.a();
    private com.e.b.d<Throwable> errorSubject = com.e.b.c.a();

    @Override
    public com.e.b.d<SnsAuthResult> getResults() {
        return resultSubject;
    }

    /**
     * Static, so the SDK is initialised once per process no matter how many instances are created.
     */
    private static boolean sdkInitialized;
    private com.kakao.auth.i sessionCallback = new com.kakao.auth.i() {
        @Override
        public void a(KakaoException exception) {
            if(exception.a()) {
                if(resultSubject.b()) resultSubject.accept(SnsAuthResult.createCanceled(LoginType.KAKAO));
            } else {
                if(errorSubject.b()) errorSubject.accept(new SnsLoginErrorException(LoginType.KAKAO, exception));
            }
        }

        @Override
        public void a() {
            // In this callback the user profile is requested. A result is reported only when that
            // request answers.
            com.kakao.a.a_2.a().a(new com.kakao.a.b.b_2() {
                @Override
                public void b(Object result) {
                    handleUserProfile((com.kakao.a.d.a_2)result);
                }

                @Override
                public void c(c_2 errorResult) {
                    if(errorSubject.b()) errorSubject.accept(new SnsLoginErrorException(LoginType.KAKAO, errorResult.d()));
                }

                public void handleUserProfile(com.kakao.a.d.a_2 o){
                    String profileUrl = o.c();
                    // The numeric id becomes a decimal string, e.g. 12345 gives "12345".
                    String snsUserId = Long.toString(o.a());
                    String name  = o.b();
                    Gender gender = Gender.UNDEFINED;
                    // This profile call fills neither email nor gender, so they get fixed values.
                    String email = "";
                    SnsAuthResult result = SnsAuthResult.createSuccess(LoginType.KAKAO, snsUserId, profileUrl, email, name, gender);
                    if(resultSubject.b()) resultSubject.accept(result);
                }
            });
        }
    };
    private w scheduler = io.reactivex.i.a_2.a(Executors.newSingleThreadExecutor());

    public KakaoSnsAuthenticator(final Context context){
        if(!sdkInitialized) {
            KakaoSDK.a(new AuthContextProvider(context));
            sdkInitialized = true;
        }
    }

    @Override
    public com.e.b.d<Throwable> getErrors() {
        return errorSubject;
    }

    @Override
    public void login(Fragment fragment) {
        // sessionCallback is registered on each login. logout is the matching step that uses the
        // same callback.
        m.f().a(sessionCallback);
        m.f().a(com.kakao.auth.f.KAKAO_TALK, fragment);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Hosts forward onActivityResult here so the session callback can be reached.
        m.f().a(requestCode, resultCode, data);
    }


    @Override
    public x<Boolean> logoutAsync() {
        final io.reactivex.j.b_2 subject = io.reactivex.j.b_2.b();
        com.kakao.a.a_2.a().a(new com.kakao.a.b.a_2() {
            @Override
            public void d() {
                subject.a_(true);
            }
        });
        return subject.i();
    }

    /**
     * 세션 확인은 별도의 단일 스레드에서 실행한다.
     */
    @Override
    public io.reactivex.l<Boolean> isLoggedIn() {
        return io.reactivex.l.b(this::checkLoginSync).b(false).b(scheduler).a(scheduler);
    }

    private Boolean checkLoginSync(){
        return (Boolean) logoutSingle().a((io.reactivex.c.h) ((io.reactivex.c.h<Boolean, p>) this::resolveLogin)).b();
    }

    /**
     * A true first check ends here. Otherwise the token is checked, then the first check runs
     * again and its answer decides the result.
     */
    private p resolveLogin(Boolean alreadyLoggedOut){
        p result;
        if(alreadyLoggedOut){
            result = io.reactivex.l.a(true);
        } else {
            result = tokenCheckSingle()
                    .a((io.reactivex.c.h) ((io.reactivex.c.h<Boolean, p>) this::fallbackLogin));
        }
        return result;
    }

    /**
     * The token check's value is ignored; only the repeated session check counts.
     */
    private p fallbackLogin(Boolean tokenUpdated){
        return logoutSingle();
    }


    private io.reactivex.l<Boolean> tokenCheckSingle(){
        return io.reactivex.l.a(this::hasValidSession).b(io.reactivex.i.a_2.b());
    }

    private p hasValidSession(){
        final m sessionManager = m.f();
        // Without a session manager, or when its j() check is false, this gives false without a
        // request.
        if(sessionManager != null  && sessionManager.j()) {
            final io.reactivex.j.a_2 subject = io.reactivex.j.a_2.b();
            sessionManager.a(new com.kakao.auth.a_2() {
                @Override
                public void c(com.kakao.auth.authorization.a.a_2 result) {
                    subject.a_(true);
                }

                @Override
                public void c(c_2 errorResult) {
                    // A failed check becomes an error, not false.
                    subject.a(new SnsLoginErrorException(LoginType.KAKAO, errorResult.toString()));
                }
            });
            return subject.h();
        } else {
            return io.reactivex.l.a(false);
        }
    }

    private io.reactivex.l<Boolean> logoutSingle(){
        return io.reactivex.l.a(KakaoSnsAuthenticator::checkKakaoSession).b(io.reactivex.i.a_2.b());
    }

    private static p checkKakaoSession(){
        final m sessionManager = m.f();
        // A null session manager falls through to false.
        if(sessionManager != null) {
            if(sessionManager.i()) {
                return io.reactivex.l.a(true);
            }
            if(sessionManager.j()) {
                // The value from this stream is inverted, so true there means false here.
                return com.d.a.a.a.a.b_2.a().c(KakaoSnsAuthenticator::negate).d();
            }
        }
        return io.reactivex.l.a(false);
    }

    private static Boolean negate(Boolean value){ return !value; }


    @Override
    public void logout() {
        // Pairs with login, which registered the same sessionCallback.
        m.f().b(sessionCallback);
    }
}
