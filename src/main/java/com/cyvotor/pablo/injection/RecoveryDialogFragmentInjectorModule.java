/*
 * Declares the Dagger AndroidInjector type for RecoveryDialogFragment, with an abstract builder
 * base nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.recovery.RecoveryDialogFragment;

import dagger.android.AndroidInjector;

public abstract class RecoveryDialogFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<RecoveryDialogFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<RecoveryDialogFragment> {}
	}
}
