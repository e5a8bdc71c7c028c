/*
 * Declares the AndroidInjector subcomponent for BannerDialogFragment and its builder, which fill
 * the injected members of one dialog instance.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.banner.BannerDialogFragment;

import dagger.android.AndroidInjector;

public abstract class BannerDialogFragmentModule {

    public interface BannerDialogFragmentSubcomponent extends AndroidInjector<BannerDialogFragment> {
        abstract class Builder extends AndroidInjector.Builder<BannerDialogFragment> {
        }
    }
}
