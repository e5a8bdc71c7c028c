/*
 * Declares the AndroidInjector subcomponent for CropFragment and its builder, which fill the
 * injected members of one fragment instance.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.fragment.CropFragment;

import dagger.android.AndroidInjector;

public abstract class CropFragmentModule {

    public interface CropFragmentSubcomponent extends AndroidInjector<CropFragment> {
        abstract class Builder extends AndroidInjector.Builder<CropFragment> {
        }
    }
}
