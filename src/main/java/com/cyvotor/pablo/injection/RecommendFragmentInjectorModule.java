/*
 * Declares the Dagger AndroidInjector type for RecommendFragment, with an abstract builder base
 * nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.recommend.RecommendFragment;

import dagger.android.AndroidInjector;

public abstract class RecommendFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<RecommendFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<RecommendFragment> {}
	}
}
