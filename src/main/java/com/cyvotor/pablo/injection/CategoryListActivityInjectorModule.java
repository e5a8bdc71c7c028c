/*
 * Declares the Dagger AndroidInjector type for CategoryListActivity, with an abstract builder base
 * nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.categorylist.CategoryListActivity;

import dagger.android.AndroidInjector;

public abstract class CategoryListActivityInjectorModule
{
	public interface Builder extends AndroidInjector<CategoryListActivity>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<CategoryListActivity> {}
	}
}
