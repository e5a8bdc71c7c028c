/*
 * Supplies a GalleryCreatorViewModel on demand. get() takes a FragmentActivity and a
 * ViewModelFactory from its providers and delegates to
 * GalleryViewModels.provideGalleryCreatorViewModel, which returns the instance scoped to that
 * activity. A null result is rejected with a NullPointerException, so injection sites never
 * receive null.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.gallery.GalleryCreatorViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class GalleryCreatorViewModelFactory implements Factory
{
	/**
	 * Both providers are queried again on each get(), so the activity is not cached here.
	 */
	private Provider<android.support.v4.app.FragmentActivity> activityProvider;
	private Provider<ViewModelFactory> viewModelFactoryProvider;

	public GalleryCreatorViewModelFactory(Provider<android.support.v4.app.FragmentActivity> activityProvider,
			Provider<ViewModelFactory> viewModelFactoryProvider)
	{
		this.activityProvider = activityProvider;
		this.viewModelFactoryProvider = viewModelFactoryProvider;
	}

	/**
	 * The raw Factory type makes get() return Object; resolveGalleryCreatorViewModel returns the
	 * same object typed.
	 */
	@Override
	public Object get()
	{
		return resolveGalleryCreatorViewModel();
	}

	public GalleryCreatorViewModel resolveGalleryCreatorViewModel()
	{
		return provideGalleryCreatorViewModel(activityProvider.get(),
				viewModelFactoryProvider.get());
	}

	/**
	 * Static entry point for callers that already hold both arguments; for the same activity it
	 * returns the same stored ViewModel each time.
	 */
	public static GalleryCreatorViewModel provideGalleryCreatorViewModel(
			android.support.v4.app.FragmentActivity activity, ViewModelFactory viewModelFactory)
	{
		return Preconditions
				.checkNotNull(GalleryViewModels.provideGalleryCreatorViewModel(activity, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
	}
}
