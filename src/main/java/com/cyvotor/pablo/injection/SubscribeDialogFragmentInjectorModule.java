/*
 * Declares the Dagger AndroidInjector type for SubscribeDialogFragment, with an abstract builder
 * base nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.subscribe.SubscribeDialogFragment;

import dagger.android.AndroidInjector;

public abstract class SubscribeDialogFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<SubscribeDialogFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<SubscribeDialogFragment> {}
	}
}
