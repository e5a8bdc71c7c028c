/*
 * Declares the Dagger AndroidInjector type for EasyModeFragment, with an abstract builder base
 * nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.fragment.EasyModeFragment;

import dagger.android.AndroidInjector;

public abstract class EasyModeFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<EasyModeFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<EasyModeFragment> {}
	}
}
