/*
 * Pairs a dialog fragment factory method with the tag used when showing it.
 */
package com.cyvotor.pablo.presentation.subscribe;

public interface SubscribeDialogProvider {
    dagger.android.support.DaggerAppCompatDialogFragment createFragment();
    String getTag();
}
