/*
 * Declares the Dagger AndroidInjector type for TutorialCompleteFragment, with an abstract builder
 * base nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.fragment.TutorialCompleteFragment;

import dagger.android.AndroidInjector;

public abstract class TutorialCompleteFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<TutorialCompleteFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<TutorialCompleteFragment> { }
	}
}
