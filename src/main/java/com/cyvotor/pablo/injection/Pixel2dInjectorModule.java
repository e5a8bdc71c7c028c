/*
 * Declares the Dagger AndroidInjector type for AutoPlayDialogFragment, despite the class name,
 * with an abstract builder base nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.pixel2d.AutoPlayDialogFragment;

import dagger.android.AndroidInjector;

public abstract class Pixel2dInjectorModule
{
	public interface Builder extends AndroidInjector<AutoPlayDialogFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<AutoPlayDialogFragment> {}
	}
}
