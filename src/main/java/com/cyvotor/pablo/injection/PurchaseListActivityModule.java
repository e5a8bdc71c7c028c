/*
 * Pairs an injector interface for PurchaseListActivity with an abstract builder that extends
 * AndroidInjector.Builder for that activity.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.purchaselist.PurchaseListActivity;

import dagger.android.AndroidInjector;

public abstract class PurchaseListActivityModule {
	public interface Subcomponent extends AndroidInjector<PurchaseListActivity> {
		abstract class SubcomponentBuilder extends AndroidInjector.Builder<PurchaseListActivity> {
		}
	}
}
