/*
 * Implements SnsAuthenticator with the Facebook SDK. login asks for profile and email permissions
 * and, on success, fetches the user's profile from the Graph API and publishes it as an
 * SnsAuthResult. Cancellations are published as canceled results, and failures are published on
 * the errors relay as SnsLoginErrorException. The SDK callback only fires after the host forwards
 * onActivityResult through handleActivityResult. Each publish is skipped when its relay has no
 * observers, so outcomes that arrive before anyone subscribes are lost.
 */
package com.cyvotor.pablo.snsauth;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.cyvotor.pablo.api.user.LoginType;
import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

class FacebookSnsAuthenticator implements SnsAuthenticator {

    /**
     * The SDK's shared LoginManager instance.
     */
    private LoginManager loginManager = LoginManager.getInstance();
    /**
     * PublishRelay does not replay, so subscribers only see values published after they subscribe.
     */
    private Relay<SnsAuthResult> resultSubject = PublishRelay.create();
    private Relay<Throwable> errorSubject = PublishRelay.create();

    /**
     * Created per instance, and fed by handleActivityResult. The callback registered in login
     * fires only through it.
     */
    private CallbackManager callbackManager;

    public FacebookSnsAuthenticator() {
        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    public Relay<SnsAuthResult> getResults() {
        return resultSubject;
    }

    @Override
    public Relay<Throwable> getErrors() {
        return errorSubject;
    }

    @Override
    public void login(Fragment fragment) {
        // Opens the Facebook login UI from the fragment. The outcome comes back as an activity
        // result.
        loginManager.logInWithReadPermissions(fragment, Arrays.asList("public_profile", "email"));
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // A successful login gives only a token. The profile comes from a follow-up /me
                // request that handleProfileResponse handles.
                GraphRequest graphRequest = GraphRequest.newMeRequest(loginResult.getAccessToken(), FacebookSnsAuthenticator.this::handleProfileResponse);
                Bundle parameters = new Bundle();
                // These fields decide which keys parseProfile can find. The picture is requested
                // at 400 by 400, so picture.data.url points to that image.
                parameters.putString("fields", "id,name,email,gender,birthday,picture.width(400).height(400)");
                graphRequest.setParameters(parameters);
                // The request runs asynchronously, so the result is published later from the
                // request callback and not from onSuccess.
                graphRequest.executeAsync();
            }

            @Override
            public void onCancel() {
                if (resultSubject.hasObservers())
                    resultSubject.accept(SnsAuthResult.createCanceled(LoginType.FACEBOOK));
            }

            @Override
            public void onError(FacebookException e) {
                if (errorSubject.hasObservers()) errorSubject.accept(new SnsLoginErrorException(LoginType.FACEBOOK, e));
            }
        });
    }
    /**
     * User profile 가져옴
     */
    private void handleProfileResponse(JSONObject jsonObject, GraphResponse response) {
        // A Graph error is published as an error whose cause is the request's exception, and no
        // result is published.
        if (response.getError() != null) {
            if (errorSubject.hasObservers()) errorSubject.accept(new SnsLoginErrorException(LoginType.FACEBOOK, response.getError().getException()));
        } else {
            final SnsAuthResult snsAuthResult = parseProfile(jsonObject);
            if(resultSubject.hasObservers()) resultSubject.accept(snsAuthResult);
        }
    }

    /**
     * Profile JSON을 파싱한다. 값이 없을때 null처리
     */
    private SnsAuthResult parseProfile(JSONObject profileJson) {
        String snsUserId = null;
        String name = null;
        String email = null;
        Gender g = Gender.UNDEFINED;
        String profileUrl = null;
        try {
            // Each key that is absent stays null instead of throwing.
            snsUserId = profileJson.has("id") ? profileJson.getString("id") : null;
            name = profileJson.has("name") ? profileJson.getString("name") : null;
            email = profileJson.has("email") ? profileJson.getString("email") : null;
            String genderStr = profileJson.has("gender") ? profileJson.getString("gender") : null;
            // Only exact, case-sensitive "male" or "female" map to a gender. For example, "Male",
            // an empty value or an absent key all give UNDEFINED.
            g = TextUtils.equals(genderStr, "male") ? Gender.MALE : (TextUtils.equals(genderStr, "female") ? Gender.FEMALE : Gender.UNDEFINED);
            // The URL is read from picture.data.url. If any level is missing, profileUrl stays
            // null.
            if(profileJson.has("picture")){
                JSONObject photoJson = (JSONObject)profileJson.get("picture");
                if(photoJson.has("data")) {
                    JSONObject dataJson = (JSONObject)photoJson.get("data");
                    if(dataJson.has("url")){
                        profileUrl = dataJson.getString("url");
                    }
                }
            }
        } catch (JSONException e) {
            // On a JSONException, the values parsed so far are kept and a success result is still
            // built below.
            e.printStackTrace();
        }
        return SnsAuthResult.createSuccess(LoginType.FACEBOOK, snsUserId, profileUrl, email, name, g);
    }

    /**
     * onActivityResult를 callbackManger에게 전달해줌.
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Must be called from the host's onActivityResult, or the login callback never fires.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Check Facebook access token is valid
     */
    private static Boolean hasValidToken(){
        final AccessToken token = AccessToken.getCurrentAccessToken();
        // True only when a current token exists and has not expired.
        final Boolean accessTokenLogin = token != null && !token.isExpired();
        return accessTokenLogin;
    }

    /**
     * logout from facebook
     */
    private static Boolean performLogout(){
        LoginManager.getInstance().logOut();
        return true;
    }

    @Override
    public Maybe<Boolean> isLoggedIn() {
        // The token is checked when the Maybe is subscribed, not when this method is called.
        return Maybe.fromCallable(FacebookSnsAuthenticator::hasValidToken);
    }

    /**
     * Logout Asynchronous
     */
    @Override
    public Single<Boolean> logoutAsync() {
        // Logs out of the SDK when subscribed and then emits true.
        return Single.fromCallable(FacebookSnsAuthenticator::performLogout);
    }

    @Override
    public void logout() {
        // Only unregisters the login callback. The SDK logout itself happens in logoutAsync.
        loginManager.unregisterCallback(callbackManager);
    }

}
