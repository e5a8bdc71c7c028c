/*
 * Looks up the two gallery ViewModels held by a given activity through ViewModelProviders, using
 * viewModelFactory only to create one that is not stored yet. Both lookups use the same activity
 * store keyed by class.
 */
package com.cyvotor.pablo.injection;

import android.arch.lifecycle.ViewModelProviders;

import com.cyvotor.pablo.presentation.gallery.GalleryCreatorViewModel;
import com.cyvotor.pablo.presentation.gallery.GalleryOverallViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class GalleryViewModels
{
	/**
	 * Called by GalleryOverallViewModelFactory, so fragments of one activity resolving it share a
	 * single instance.
	 */
	static GalleryOverallViewModel provideGalleryOverallViewModel(android.support.v4.app.FragmentActivity activity,
																  ViewModelFactory viewModelFactory)
	{
		return ViewModelProviders.of(activity, viewModelFactory)
				.get(GalleryOverallViewModel.class);
	}

	/**
	 * Called by GalleryCreatorViewModelFactory; it is kept apart from the overall model because
	 * the store key is the class.
	 */
	static GalleryCreatorViewModel provideGalleryCreatorViewModel(android.support.v4.app.FragmentActivity activity,
																  ViewModelFactory viewModelFactory)
	{
		return ViewModelProviders.of(activity, viewModelFactory)
				.get(GalleryCreatorViewModel.class);
	}
}
