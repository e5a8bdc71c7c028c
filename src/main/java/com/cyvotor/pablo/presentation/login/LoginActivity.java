/*
 * Full-screen host for LoginFragment that records why login is needed. The launch helpers put an
 * int under "type", and onCreate reads it from the intent extras and posts it to LoginViewModel's
 * error code, which LoginFragment maps to its guide text. The activity slides up when it opens and
 * down when it finishes.
 */
package com.cyvotor.pablo.presentation.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import dagger.android.support.DaggerAppCompatActivity;

import javax.inject.Inject;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.util.FragmentUtils;

public class LoginActivity extends DaggerAppCompatActivity {
    public static void launchFromFragment(Fragment fragment, int type) {
        Intent intent = new Intent(fragment.getContext(), LoginActivity.class);
        intent.putExtra("type",type);
        fragment.startActivity(intent);
    }
    public static void launchFromActivity(Activity activity,int type) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("type",type);
        activity.startActivity(intent);
    }

    @Inject
    LoginViewModel viewModel;
    // Reads the "type" extra, falling back to 1 when it is absent
    private int readType(Bundle bundle){
        // Example: no extras, or extras without "type", give 1; launchFromFragment(fragment, 2)
        // gives 2.
        int type = 1;
        if(bundle==null)
            return type;
        if (bundle.containsKey("type")) {
            type = bundle.getInt("type");
        }
        return type;
    }



    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        Bundle bundle = getIntent().getExtras();
        overridePendingTransition(R.anim.slide_from_bottom_200, R.anim.fade_out_500);
        int type = readType(bundle);
        // postValue sets the value on a later main-thread pass. LiveData keeps the latest value,
        // so an observer added in the fragment's onActivityCreated still receives it once active.
        viewModel.getErrorCode().postValue(type);
            FragmentUtils.replaceFragment(getSupportFragmentManager(), android.R.id.content,
                    "loginFragment", LoginFragment::newInstance);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_to_bottom_200);
    }
}
