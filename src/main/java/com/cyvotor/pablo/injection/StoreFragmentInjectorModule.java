/*
 * Declares the Dagger AndroidInjector type for StoreFragment, with an abstract builder base nested
 * inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.store.StoreFragment;

import dagger.android.AndroidInjector;

public abstract class StoreFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<StoreFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<StoreFragment> {}
	}
}
