package com.cyvotor.pablo.snsauth;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.cyvotor.pablo.api.user.LoginType;

import io.reactivex.x;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook login asking for public profile and email. A success loads the profile and reports it
 * on the result stream; a cancel is also reported there, and failures go to the error stream.
 */
class FacebookSnsAuthenticator implements SnsAuthenticator {

    private com.facebook.login.f loginManager = com.facebook.login.f.a();
    private com.e.b.d<SnsAuthResult> resultSubject = com.e.b.c.a();
    private com.e.b.d<Throwable> errorSubject = com.e.b.c.a();

    private com.facebook.d callbackManager;

    public FacebookSnsAuthenticator() {
        callbackManager = com.facebook.d.a_2.a();
    }

    @Override
    public com.e.b.d<SnsAuthResult> getResults() {
        return resultSubject;
    }

    @Override
    public com.e.b.d<Throwable> getErrors() {
        return errorSubject;
    }

    @Override
    public void login(Fragment fragment) {
        loginManager.a(fragment, Arrays.asList("public_profile", "email"));
        // None of these callbacks run unless the host forwards onActivityResult through
        // handleActivityResult to callbackManager.
        loginManager.a(callbackManager, new com.facebook.e<com.facebook.login.g>() {
            @Override
            public void a(com.facebook.login.g loginResult) {
                // Login success alone reports nothing. A result is emitted only when the profile
                // response arrives.
                GraphRequest graphRequest = GraphRequest.a(loginResult.a(), FacebookSnsAuthenticator.this::handleProfileResponse);
                Bundle parameters = new Bundle();
                // Requests a 400x400 picture. parseProfile reads its address from
                // picture.data.url.
                parameters.putString("fields", "id,name,email,gender,birthday,picture.width(400).height(400)");
                graphRequest.a(parameters);
                graphRequest.j();
            }

            @Override
            public void a() {
                // A cancel is a result, not an error, so callers can tell it apart from a failure.
                if (resultSubject.b())
                    resultSubject.accept(SnsAuthResult.createCanceled(LoginType.FACEBOOK));
            }

            @Override
            public void a(FacebookException e) {
                if (errorSubject.b()) errorSubject.accept(new SnsLoginErrorException(LoginType.FACEBOOK, e));
            }
        });
    }
    /**
     * User profile 가져옴
     */
    private void handleProfileResponse(JSONObject jsonObject, com.facebook.i response) {
        // A request error takes priority over any body. No result is emitted in that case.
        if (response.a() != null) {
            if (errorSubject.b()) errorSubject.accept(new SnsLoginErrorException(LoginType.FACEBOOK, response.a().f()));
        } else {
            final SnsAuthResult snsAuthResult = parseProfile(jsonObject);
            if(resultSubject.b()) resultSubject.accept(snsAuthResult);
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
            // Missing keys stay null instead of throwing, so a partial profile still yields a
            // result.
            snsUserId = profileJson.has("id") ? profileJson.getString("id") : null;
            name = profileJson.has("name") ? profileJson.getString("name") : null;
            email = profileJson.has("email") ? profileJson.getString("email") : null;
            String genderStr = profileJson.has("gender") ? profileJson.getString("gender") : null;
            // Only the exact strings "male" and "female" map to a gender. Anything else, including
            // null, becomes UNDEFINED.
            g = TextUtils.equals(genderStr, "male") ? Gender.MALE : (TextUtils.equals(genderStr, "female") ? Gender.FEMALE : Gender.UNDEFINED);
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
            // On a JSON error, the fields read so far are kept and a success result is still
            // returned.
            e.printStackTrace();
        }
        return SnsAuthResult.createSuccess(LoginType.FACEBOOK, snsUserId, profileUrl, email, name, g);
    }

    /**
     * onActivityResult를 callbackManger에게 전달해줌.
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.a(requestCode, resultCode, data);
    }

    /**
     * Check Facebook access token is valid
     */
    private static Boolean hasValidToken(){
        final AccessToken token = AccessToken.a();
        final Boolean accessTokenLogin = token != null && !token.m();
        return accessTokenLogin;
    }

    /**
     * logout from facebook
     */
    private static Boolean performLogout(){
        com.facebook.login.f.a().b();
        return true;
    }

    @Override
    public io.reactivex.l<Boolean> isLoggedIn() {
        return io.reactivex.l.b(FacebookSnsAuthenticator::hasValidToken);
    }

    /**
     * Logout Asynchronous
     */
    @Override
    public x<Boolean> logoutAsync() {
        return x.b(FacebookSnsAuthenticator::performLogout);
    }

    @Override
    public void logout() {
        loginManager.a(callbackManager);
    }

}
