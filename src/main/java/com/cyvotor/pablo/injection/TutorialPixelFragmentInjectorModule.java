/*
 * Declares the Dagger AndroidInjector type for TutorialPixelFragment, with an abstract builder
 * base nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.fragment.TutorialPixelFragment;

import dagger.android.AndroidInjector;

public abstract class TutorialPixelFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<TutorialPixelFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<TutorialPixelFragment> {}
	}
}
