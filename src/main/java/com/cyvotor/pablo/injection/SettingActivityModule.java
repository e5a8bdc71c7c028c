/*
 * Pairs an injector interface for SettingActivity with an abstract builder, following the
 * dagger-android AndroidInjector.Builder contract.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.setting.SettingActivity;

import dagger.android.AndroidInjector;

public abstract class SettingActivityModule {
	public interface Subcomponent extends AndroidInjector<SettingActivity> {
		abstract class SubcomponentBuilder extends AndroidInjector.Builder<SettingActivity> {
		}
	}
}
