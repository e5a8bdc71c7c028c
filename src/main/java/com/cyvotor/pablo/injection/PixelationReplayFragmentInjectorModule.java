/*
 * Declares the Dagger AndroidInjector type for PixelationReplayFragment, with an abstract builder
 * base nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.pixelation.PixelationReplayFragment;

import dagger.android.AndroidInjector;

public abstract class PixelationReplayFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<PixelationReplayFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<PixelationReplayFragment> {}
	}
}
