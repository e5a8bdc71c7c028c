/*
 * Shows and dismisses a single review dialog fragment, found through the tag
 * "reviewDialogFragment" that both methods share.
 */
package com.cyvotor.pablo.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.cyvotor.pablo.presentation.review.ReviewDialogFragment;

import dagger.android.support.DaggerAppCompatDialogFragment;

public class ReviewDialogHelper {

    public static void showReviewDialog(FragmentManager fragmentManager) {
        // After onSaveInstanceState, committing the show transaction would throw, so the call is
        // dropped instead.
        if (fragmentManager == null || fragmentManager.isStateSaved()) {
            return;
        }
        Fragment fragment = fragmentManager.findFragmentByTag("reviewDialogFragment");
        if (fragment != null && fragment.isVisible()) return;

        try {
            ReviewDialogFragment.newInstance().show(fragmentManager, "reviewDialogFragment");
            // Running the transaction now adds the fragment at once, so an immediate second call
            // finds it by tag and returns early.
            fragmentManager.executePendingTransactions();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public static void dismissReviewDialog(FragmentManager fragmentManager) {
        if (fragmentManager == null) return;
        try {
            // The broad catch also covers a tagged fragment of another class, which makes this
            // cast fail.
            DaggerAppCompatDialogFragment fragment = (DaggerAppCompatDialogFragment) fragmentManager.findFragmentByTag("reviewDialogFragment");
            if (fragment != null) {
                fragment.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
