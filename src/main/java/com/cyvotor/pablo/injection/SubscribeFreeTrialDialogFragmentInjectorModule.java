/*
 * Declares the Dagger AndroidInjector type for SubscribeFreeTrialDialogFragment, with an abstract
 * builder base nested inside it for constructing it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.subscribe.SubscribeFreeTrialDialogFragment;

import dagger.android.AndroidInjector;

public abstract class SubscribeFreeTrialDialogFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<SubscribeFreeTrialDialogFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<SubscribeFreeTrialDialogFragment> { }
	}
}
