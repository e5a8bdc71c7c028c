/*
 * Declares the Dagger AndroidInjector type for PixelationFragment, with an abstract builder base
 * nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.fragment.PixelationFragment;

import dagger.android.AndroidInjector;

public abstract class PixelationFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<PixelationFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<PixelationFragment> {}
	}
}
