/*
 * Declares the Dagger AndroidInjector type for SettingFragment, with an abstract builder base
 * nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.setting.SettingFragment;

import dagger.android.AndroidInjector;

public abstract class SettingFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<SettingFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<SettingFragment> {}
	}
}
