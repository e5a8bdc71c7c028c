/*
 * Pairs an injector interface for RecoveryActivity with an abstract builder, following the
 * dagger-android AndroidInjector.Builder contract.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.recovery.RecoveryActivity;

import dagger.android.AndroidInjector;

public abstract class RecoveryActivityModule {
	public interface Subcomponent extends AndroidInjector<RecoveryActivity> {
		abstract class SubcomponentBuilder extends AndroidInjector.Builder<RecoveryActivity> {
		}
	}
}
