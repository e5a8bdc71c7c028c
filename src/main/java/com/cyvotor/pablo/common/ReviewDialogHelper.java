package com.cyvotor.pablo.common;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.presentation.review.ReviewDialogFragment;

/**
 * Shown and dismissed under the tag "reviewDialogFragment"; both methods must keep using the same
 * tag.
 */
public class ReviewDialogHelper {

    public static void showReviewDialog(android.support.v4.app.m fragmentManager) {
        if (fragmentManager == null || fragmentManager.h()) {
            return;
        }
        Fragment fragment = fragmentManager.a("reviewDialogFragment");
        // A visible dialog under this tag blocks a second copy.
        if (fragment != null && fragment.isVisible()) return;

        // An IllegalStateException from showing is printed and swallowed, so the caller never sees
        // it.
        try {
            ReviewDialogFragment.newInstance().a(fragmentManager, "reviewDialogFragment");
            fragmentManager.b();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public static void dismissReviewDialog(android.support.v4.app.m fragmentManager) {
        if (fragmentManager == null) return;
        try {
            dagger.android.a.d fragment = (dagger.android.a.d) fragmentManager.a("reviewDialogFragment");
            if (fragment != null) {
                fragment.b();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
