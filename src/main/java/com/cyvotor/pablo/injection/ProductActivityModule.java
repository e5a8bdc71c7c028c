/*
 * Pairs an injector interface for ProductActivity with an abstract builder, following the
 * dagger-android AndroidInjector.Builder contract.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.product.ProductActivity;

import dagger.android.AndroidInjector;

public abstract class ProductActivityModule {
	public interface Subcomponent extends AndroidInjector<ProductActivity> {
		abstract class SubcomponentBuilder extends AndroidInjector.Builder<ProductActivity> {
		}
	}
}
