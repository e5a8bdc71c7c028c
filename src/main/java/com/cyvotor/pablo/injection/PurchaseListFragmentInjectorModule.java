/*
 * Declares the Dagger AndroidInjector type for PurchaseListFragment, with an abstract builder base
 * nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.purchaselist.PurchaseListFragment;

import dagger.android.AndroidInjector;

public abstract class PurchaseListFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<PurchaseListFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<PurchaseListFragment> {}
	}
}
