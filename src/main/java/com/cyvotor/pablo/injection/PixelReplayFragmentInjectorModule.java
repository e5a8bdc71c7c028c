/*
 * Declares the Dagger AndroidInjector type for PixelReplayFragment, with an abstract builder base
 * nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.fragment.PixelReplayFragment;

import dagger.android.AndroidInjector;

public abstract class PixelReplayFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<PixelReplayFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<PixelReplayFragment> {}
	}
}
