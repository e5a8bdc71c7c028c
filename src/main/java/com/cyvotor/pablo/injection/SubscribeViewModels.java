/*
 * Looks up the SubscribeViewModel held by the given activity through ViewModelProviders.
 * viewModelFactory is asked to construct one only when that activity's store has none yet.
 */
package com.cyvotor.pablo.injection;

import android.arch.lifecycle.ViewModelProviders;

import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class SubscribeViewModels
{
	/**
	 * Package-private, and reached here through SubscribeViewModelFactory.
	 */
	static SubscribeViewModel provideSubscribeViewModel(android.support.v4.app.FragmentActivity activity,
														 ViewModelFactory viewModelFactory)
	{
		return ViewModelProviders.of(activity, viewModelFactory).get(SubscribeViewModel.class);
	}
}
