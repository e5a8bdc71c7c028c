/*
 * Declares the Dagger AndroidInjector type for UnlimitedPreviewFragment, with an abstract builder
 * base nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.fragment.UnlimitedPreviewFragment;

import dagger.android.AndroidInjector;

public abstract class UnlimitedPreviewFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<UnlimitedPreviewFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<UnlimitedPreviewFragment> {}
	}
}
