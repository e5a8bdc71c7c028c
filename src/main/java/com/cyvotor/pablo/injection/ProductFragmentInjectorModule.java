/*
 * Declares the Dagger AndroidInjector type for ProductFragment, with an abstract builder base
 * nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.product.ProductFragment;

import dagger.android.AndroidInjector;

public abstract class ProductFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<ProductFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<ProductFragment> {}
	}
}
