/*
 * Pairs an injector interface for ProfileSettingActivity with an abstract builder that extends
 * AndroidInjector.Builder for that activity.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.setting.ProfileSettingActivity;

import dagger.android.AndroidInjector;

public abstract class ProfileSettingActivityModule {
	public interface Subcomponent extends AndroidInjector<ProfileSettingActivity> {
		abstract class SubcomponentBuilder extends AndroidInjector.Builder<ProfileSettingActivity> {
		}
	}
}
