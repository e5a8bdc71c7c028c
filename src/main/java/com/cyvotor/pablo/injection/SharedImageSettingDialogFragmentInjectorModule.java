/*
 * Declares the Dagger AndroidInjector type for SharedImageSettingDialogFragment, with an abstract
 * builder base nested inside it for constructing it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.pixelation.SharedImageSettingDialogFragment;

import dagger.android.AndroidInjector;

public abstract class SharedImageSettingDialogFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<SharedImageSettingDialogFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<SharedImageSettingDialogFragment> { }
	}
}
