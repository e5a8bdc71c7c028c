/*
 * Declares the Dagger AndroidInjector type for PixelationListFragment, with an abstract builder
 * base nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.pixelation.PixelationListFragment;

import dagger.android.AndroidInjector;

public abstract class PixelationListFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<PixelationListFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<PixelationListFragment> {}
	}
}
