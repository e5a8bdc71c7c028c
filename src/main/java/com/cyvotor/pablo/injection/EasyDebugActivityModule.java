/*
 * Pairs an injector interface for EasyDebugActivity with an abstract builder that extends
 * AndroidInjector.Builder for that activity.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.easydebug.EasyDebugActivity;

import dagger.android.AndroidInjector;

public abstract class EasyDebugActivityModule {
	public interface Subcomponent extends AndroidInjector<EasyDebugActivity> {
		abstract class SubcomponentBuilder extends AndroidInjector.Builder<EasyDebugActivity> {
		}
	}
}
