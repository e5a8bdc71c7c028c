/*
 * Declares the Dagger AndroidInjector type for ShareListFragment, with an abstract builder base
 * nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.publish.ShareListFragment;

import dagger.android.AndroidInjector;

public abstract class ShareListFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<ShareListFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<ShareListFragment> {}
	}
}
