/*
 * Full-screen host for CouponLoginFragment that slides up from the bottom when it opens and slides
 * back down when it finishes.
 */
package com.cyvotor.pablo.presentation.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.util.FragmentUtils;

public class CouponLoginActivity extends FragmentActivity {
    public static void launch(Fragment fragment) {
        Intent intent = new Intent(fragment.getContext(), CouponLoginActivity.class);
        fragment.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Called right after super.onCreate so that the opening transition uses the slide-up and
        // fade-out animations.
        overridePendingTransition(R.anim.slide_from_bottom_200, R.anim.fade_out_500);
        FragmentUtils.replaceFragment(getSupportFragmentManager(), android.R.id.content,
                "couponLoginFragment", CouponLoginFragment::newInstance);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the closing transition is the slide down, with no animation
        // for the activity revealed underneath.
        overridePendingTransition(0, R.anim.slide_to_bottom_200);
    }
}
