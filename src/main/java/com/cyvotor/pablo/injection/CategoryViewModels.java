/*
 * Looks up the CategoryViewModel held by the given activity through ViewModelProviders.
 * viewModelFactory is asked to construct one only when that activity's store has none yet.
 */
package com.cyvotor.pablo.injection;

import android.arch.lifecycle.ViewModelProviders;

import com.cyvotor.pablo.presentation.category.CategoryViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class CategoryViewModels
{
	/**
	 * Package-private, and reached here through CategoryViewModelFactory.
	 */
	static CategoryViewModel provideCategoryViewModel(android.support.v4.app.FragmentActivity activity,
													   ViewModelFactory viewModelFactory)
	{
		return ViewModelProviders.of(activity, viewModelFactory).get(CategoryViewModel.class);
	}
}
