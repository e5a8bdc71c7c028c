/*
 * Declares the Dagger AndroidInjector type for PublishSelectFragment, with an abstract builder
 * base nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.publishprocess.PublishSelectFragment;

import dagger.android.AndroidInjector;

public abstract class PublishSelectFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<PublishSelectFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<PublishSelectFragment> {}
	}
}
