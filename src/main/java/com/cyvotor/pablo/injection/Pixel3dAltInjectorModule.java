/*
 * Declares the Dagger AndroidInjector type for Pixel3dReplayFragment, with an abstract builder
 * base nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.pixel3d.Pixel3dReplayFragment;

import dagger.android.AndroidInjector;

public abstract class Pixel3dAltInjectorModule
{
	public interface Builder extends AndroidInjector<Pixel3dReplayFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<Pixel3dReplayFragment> {}
	}
}
