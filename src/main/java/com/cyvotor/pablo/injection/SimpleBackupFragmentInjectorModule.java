/*
 * Declares the Dagger AndroidInjector type for SimpleBackupFragment, with an abstract builder base
 * nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.backup.SimpleBackupFragment;

import dagger.android.AndroidInjector;

public abstract class SimpleBackupFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<SimpleBackupFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<SimpleBackupFragment> {}
	}
}
