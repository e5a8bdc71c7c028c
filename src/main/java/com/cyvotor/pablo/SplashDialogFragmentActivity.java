package com.cyvotor.pablo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotor.pablo.presentation.tutorial.SplashDialogFragment;

import dagger.android.support.DaggerAppCompatActivity;

/**
 * Host for the tutorial splash dialog when it is opened outside the main screen. The dialog
 * finishes this activity when it leads on.
 */
public class SplashDialogFragmentActivity extends DaggerAppCompatActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SplashDialogFragmentActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportFragmentManager().findFragmentByTag(SplashDialogFragment.TAG) == null) {
            SplashDialogFragment.newInstance().show(getSupportFragmentManager(), SplashDialogFragment.TAG);
        }
    }
}
