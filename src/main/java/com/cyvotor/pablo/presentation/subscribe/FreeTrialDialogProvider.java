/*
 * Supplies a new free-trial subscription dialog fragment along with the fixed tag it is shown
 * under.
 */
package com.cyvotor.pablo.presentation.subscribe;

public class FreeTrialDialogProvider implements SubscribeDialogProvider {

    @Override
    public dagger.android.support.DaggerAppCompatDialogFragment createFragment() {
        return SubscribeFreeTrialDialogFragment.newInstance();
    }

    @Override
    public String getTag() {
        return "subscriptionDialogFreeTrial";
    }
}
