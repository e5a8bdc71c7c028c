/*
 * Declares the AndroidInjector subcomponent for CollectionListFragment and its builder, which fill
 * the injected members of one fragment instance.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.collectiongroup.CollectionListFragment;

import dagger.android.AndroidInjector;

public abstract class CollectionListFragmentModule {

    public interface CollectionListFragmentSubcomponent extends AndroidInjector<CollectionListFragment> {
        abstract class Builder extends AndroidInjector.Builder<CollectionListFragment> {
        }
    }
}
