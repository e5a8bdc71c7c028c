package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.category.WeeklyBestActivity;

import dagger.android.AndroidInjector;

/**
 * Pairs an injector interface for WeeklyBestActivity with an abstract builder that extends
 * AndroidInjector.Builder for that activity.
 */
public abstract class WeeklyBestActivityModule {
	public interface Subcomponent extends AndroidInjector<WeeklyBestActivity> {
		abstract class SubcomponentBuilder extends AndroidInjector.Builder<WeeklyBestActivity> {
		}
	}
}
