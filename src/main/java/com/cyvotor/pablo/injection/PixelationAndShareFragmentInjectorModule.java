/*
 * Declares the Dagger AndroidInjector type for PixelationAndShareFragment, with an abstract
 * builder base nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.pixelation.PixelationAndShareFragment;

import dagger.android.AndroidInjector;

public abstract class PixelationAndShareFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<PixelationAndShareFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<PixelationAndShareFragment> {}
	}
}
