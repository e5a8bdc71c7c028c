/*
 * Declares the Dagger AndroidInjector type for SplashDialogFragment, with an abstract builder base
 * nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.tutorial.SplashDialogFragment;

import dagger.android.AndroidInjector;

public abstract class SplashDialogFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<SplashDialogFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<SplashDialogFragment> {}
	}
}
