/*
 * Declares the Dagger AndroidInjector type for EasyColorDebugFragment, with an abstract builder
 * base nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.easydebug.EasyColorDebugFragment;

import dagger.android.AndroidInjector;

public abstract class EasyColorDebugFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<EasyColorDebugFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<EasyColorDebugFragment> {}
	}
}
