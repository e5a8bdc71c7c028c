/*
 * Declares the Dagger AndroidInjector type for SubscriptionMainBannerFragment, with an abstract
 * builder base nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.fragment.SubscriptionMainBannerFragment;

import dagger.android.AndroidInjector;

public abstract class SubscriptionMainBannerFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<SubscriptionMainBannerFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<SubscriptionMainBannerFragment> {}
	}
}
