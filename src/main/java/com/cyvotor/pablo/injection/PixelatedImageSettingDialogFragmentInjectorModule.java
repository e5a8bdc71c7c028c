/*
 * Declares the Dagger AndroidInjector type for PixelatedImageSettingDialogFragment, with an
 * abstract builder base nested inside it for constructing it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.pixelation.PixelatedImageSettingDialogFragment;

import dagger.android.AndroidInjector;

public abstract class PixelatedImageSettingDialogFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<PixelatedImageSettingDialogFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<PixelatedImageSettingDialogFragment> { }
	}
}
