/*
 * Declares the Dagger AndroidInjector type for Pixel2dFragment, with an abstract builder base
 * nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.fragment.Pixel2dFragment;

import dagger.android.AndroidInjector;

public abstract class Pixel2dFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<Pixel2dFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<Pixel2dFragment> {}
	}
}
