/*
 * Assigns the given MoreViewModel to the fragment's viewModel field.
 */
package com.cyvotor.pablo.presentation.more;

public final class MoreFragmentInjector {
    public static void injectViewModel(MoreFragment moreFragment, MoreViewModel moreViewModel) {
        moreFragment.viewModel = moreViewModel;
    }
}
