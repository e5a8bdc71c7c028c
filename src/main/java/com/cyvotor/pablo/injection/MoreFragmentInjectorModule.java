/*
 * Declares the Dagger AndroidInjector type for MoreFragment, with an abstract builder base nested
 * inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.more.MoreFragment;

import dagger.android.AndroidInjector;

public abstract class MoreFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<MoreFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<MoreFragment> {}
	}
}
