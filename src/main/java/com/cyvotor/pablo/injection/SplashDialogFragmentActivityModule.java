/*
 * Pairs an injector interface for SplashDialogFragmentActivity with an abstract builder, following
 * the dagger-android AndroidInjector.Builder contract for that activity.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.SplashDialogFragmentActivity;

import dagger.android.AndroidInjector;

public abstract class SplashDialogFragmentActivityModule {
	public interface Subcomponent extends AndroidInjector<SplashDialogFragmentActivity> {
		abstract class SubcomponentBuilder extends AndroidInjector.Builder<SplashDialogFragmentActivity> {
		}
	}
}
