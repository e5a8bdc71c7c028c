/*
 * Declares the Dagger AndroidInjector type for FreeOrUnlimitedHomeFragment, with an abstract
 * builder base nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragment;

import dagger.android.AndroidInjector;

public abstract class FreeOrUnlimitedHomeFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<FreeOrUnlimitedHomeFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<FreeOrUnlimitedHomeFragment> {}
	}
}
