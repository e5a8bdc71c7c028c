package com.cyvotor.pablo.snsauth.kakao;

import android.content.Context;

import com.kakao.auth.g;
import com.kakao.auth.k;

public class AuthContextProvider extends k{

    private Context context;

    public AuthContextProvider(Context context) {
        // Keeps the application context, so this provider never holds an Activity alive.
        this.context = context.getApplicationContext();
    }

    private Context getContext() {
        return context;
    }
    @Override
    public g a(){
        return this::getContext;
    }

}
