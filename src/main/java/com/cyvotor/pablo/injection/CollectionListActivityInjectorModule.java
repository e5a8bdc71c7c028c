/*
 * Declares the Dagger AndroidInjector type for CollectionListActivity, with an abstract builder
 * base nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.collectiongroup.CollectionListActivity;

import dagger.android.AndroidInjector;

public abstract class CollectionListActivityInjectorModule
{
	public interface Builder extends AndroidInjector<CollectionListActivity>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<CollectionListActivity> { }
	}
}
