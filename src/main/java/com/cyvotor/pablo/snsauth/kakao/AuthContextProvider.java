/*
 * Gives the Kakao SDK adapter an application config whose one method returns the application
 * context captured at construction, so no Activity context is held.
 */
package com.cyvotor.pablo.snsauth.kakao;

import android.content.Context;

import com.kakao.auth.IApplicationConfig;
import com.kakao.auth.KakaoAdapter;

public class AuthContextProvider extends KakaoAdapter{

    private Context context;

    public AuthContextProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    private Context getContext() {
        return context;
    }
    @Override
    public IApplicationConfig getApplicationConfig(){
        return this::getContext;
    }

}
