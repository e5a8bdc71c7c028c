/*
 * Hosts the purchased-products screen. start opens it from another fragment, and onCreate puts a
 * PurchaseListFragment into the content view with a right-to-left slide. onPause plays the reverse
 * slide when the activity is finishing.
 */
package com.cyvotor.pablo.presentation.purchaselist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.util.FragmentUtils;

import dagger.android.support.DaggerAppCompatActivity;

public class PurchaseListActivity extends DaggerAppCompatActivity {

    public static void start(Fragment sourceFragment) {
        sourceFragment.startActivity(new Intent(sourceFragment.getContext(), PurchaseListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called right after super.onCreate so this slide replaces the default enter animation for
        // this launch.
        overridePendingTransition(R.anim.slide_from_right_300, R.anim.slide_to_left_300);
        FragmentUtils.replaceFragment(getSupportFragmentManager(), android.R.id.content, "purchaseListFragment", PurchaseListFragment::newInstance);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The exit animation is swapped only when the pause comes from finishing, so pausing for
        // another screen keeps the default transition.
        if (isFinishing()) {
            overridePendingTransition(R.anim.slide_from_left_300, R.anim.slide_to_right_300);
        }
    }
}
