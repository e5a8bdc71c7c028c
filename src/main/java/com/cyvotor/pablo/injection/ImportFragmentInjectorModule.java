/*
 * Declares the Dagger AndroidInjector type for ImportFragment, with an abstract builder base
 * nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.fragment.ImportFragment;

import dagger.android.AndroidInjector;

public abstract class ImportFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<ImportFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<ImportFragment> {}
	}
}
