/*
 * Shows the dialog fragment made by a fixed FreeTrialDialogProvider, at most one at a time, keyed
 * by the provider's tag.
 */
package com.cyvotor.pablo.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.cyvotor.pablo.presentation.subscribe.FreeTrialDialogProvider;
import com.cyvotor.pablo.presentation.subscribe.SubscribeDialogProvider;

public class SubscribeDialogHelper {
    private static SubscribeDialogProvider subscribeDialog =
            new FreeTrialDialogProvider();

    public static void showSubscribeDialog(FragmentManager fragmentManager) {
        if (fragmentManager == null || fragmentManager.isStateSaved()) {
            return;
        }
        Fragment fragment = fragmentManager.findFragmentByTag(subscribeDialog.getTag());
        // A visible fragment under the same tag means the dialog is already shown, so no second
        // copy is created.
        if (fragment != null && fragment.isVisible()) return;

        try {
            subscribeDialog.createFragment().show(fragmentManager, subscribeDialog.getTag());
            fragmentManager.executePendingTransactions();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
