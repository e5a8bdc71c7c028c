/*
 * Declares the Dagger AndroidInjector type for SubscribeV2DialogFragment, with an abstract builder
 * base nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.subscribe.SubscribeV2DialogFragment;

import dagger.android.AndroidInjector;

public abstract class SubscribeV2DialogFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<SubscribeV2DialogFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<SubscribeV2DialogFragment> {}
	}
}
