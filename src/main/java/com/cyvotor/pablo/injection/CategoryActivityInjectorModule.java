/*
 * Declares the Dagger AndroidInjector type for CategoryActivity, with an abstract builder base
 * nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.category.CategoryActivity;

import dagger.android.AndroidInjector;

public abstract class CategoryActivityInjectorModule
{
	public interface Builder extends AndroidInjector<CategoryActivity>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<CategoryActivity> {}
	}
}
