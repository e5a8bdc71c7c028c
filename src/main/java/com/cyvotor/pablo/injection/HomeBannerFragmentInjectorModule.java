/*
 * Declares the Dagger AndroidInjector type for HomeBannerFragment, with an abstract builder base
 * nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.fragment.HomeBannerFragment;

import dagger.android.AndroidInjector;

public abstract class HomeBannerFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<HomeBannerFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<HomeBannerFragment> {}
	}
}
