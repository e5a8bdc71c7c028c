/*
 * Pairs an injector interface for RecommendedItemsActivity with an abstract builder, following the
 * dagger-android AndroidInjector.Builder contract for that activity.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.category.RecommendedItemsActivity;

import dagger.android.AndroidInjector;

public abstract class RecommendedItemsActivityModule {
	public interface Subcomponent extends AndroidInjector<RecommendedItemsActivity> {
		abstract class SubcomponentBuilder extends AndroidInjector.Builder<RecommendedItemsActivity> {
		}
	}
}
