/*
 * Declares the Dagger AndroidInjector type for PublishTagFragment, with an abstract builder base
 * nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.publishprocess.PublishTagFragment;

import dagger.android.AndroidInjector;

public abstract class PublishTagFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<PublishTagFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<PublishTagFragment> {}
	}
}
