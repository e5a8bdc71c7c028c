/*
 * Declares the Dagger AndroidInjector type for ProductInfoFragment, with an abstract builder base
 * nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.product.ProductInfoFragment;

import dagger.android.AndroidInjector;

public abstract class ProductInfoFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<ProductInfoFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<ProductInfoFragment> {}
	}
}
