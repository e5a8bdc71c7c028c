/*
 * Supplies a SubscribeViewModel on demand. get() pulls a FragmentActivity and a ViewModelFactory
 * from the two providers and passes them to SubscribeViewModels, which asks ViewModelProviders for
 * the instance scoped to that activity. The result is null-checked, so a null ViewModel fails at
 * once with a NullPointerException instead of reaching the field being injected.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class SubscribeViewModelFactory implements Factory
{
	/**
	 * Both providers are read on every get(), so each call resolves against whatever activity the
	 * provider currently yields.
	 */
	private Provider<android.support.v4.app.FragmentActivity> activityProvider;
	private Provider<ViewModelFactory> viewModelFactoryProvider;

	public SubscribeViewModelFactory(Provider<android.support.v4.app.FragmentActivity> activityProvider,
			Provider<ViewModelFactory> viewModelFactoryProvider)
	{
		this.activityProvider = activityProvider;
		this.viewModelFactoryProvider = viewModelFactoryProvider;
	}

	/**
	 * The raw Factory type makes get() return Object; resolveSubscribeViewModel gives the same
	 * result with its real type.
	 */
	@Override
	public Object get()
	{
		return resolveSubscribeViewModel();
	}

	public SubscribeViewModel resolveSubscribeViewModel()
	{
		return provideSubscribeViewModel(activityProvider.get(), viewModelFactoryProvider.get());
	}

	/**
	 * Static so a caller that already holds an activity and a factory can skip the providers; for
	 * the same activity, repeated calls return the same stored ViewModel.
	 */
	public static SubscribeViewModel provideSubscribeViewModel(
			android.support.v4.app.FragmentActivity activity, ViewModelFactory viewModelFactory)
	{
		return Preconditions
				.checkNotNull(SubscribeViewModels.provideSubscribeViewModel(activity, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
	}
}
