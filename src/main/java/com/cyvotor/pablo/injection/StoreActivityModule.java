/*
 * Pairs an injector interface for StoreActivity with an abstract builder, following the
 * dagger-android AndroidInjector.Builder contract.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.store.StoreActivity;

import dagger.android.AndroidInjector;

public abstract class StoreActivityModule {
	public interface Subcomponent extends AndroidInjector<StoreActivity> {
		abstract class SubcomponentBuilder extends AndroidInjector.Builder<StoreActivity> {
		}
	}
}
