/*
 * Pairs an injector interface for SchemeLauncherActivity with an abstract builder that extends
 * AndroidInjector.Builder for that activity.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.SchemeLauncherActivity;

import dagger.android.AndroidInjector;

public abstract class SchemeLauncherActivityModule {
	public interface Subcomponent extends AndroidInjector<SchemeLauncherActivity> {
		abstract class SubcomponentBuilder extends AndroidInjector.Builder<SchemeLauncherActivity> {
		}
	}
}
