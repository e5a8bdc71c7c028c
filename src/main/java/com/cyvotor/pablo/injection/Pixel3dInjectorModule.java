/*
 * Declares the Dagger AndroidInjector type for Pixel3dRenderFragment, with an abstract builder
 * base nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.pixel3d.Pixel3dRenderFragment;

import dagger.android.AndroidInjector;

public abstract class Pixel3dInjectorModule
{
	public interface Builder extends AndroidInjector<Pixel3dRenderFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<Pixel3dRenderFragment> {}
	}
}
