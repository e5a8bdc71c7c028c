/*
 * Pairs an injector interface for LoginActivity with an abstract builder, following the
 * dagger-android AndroidInjector.Builder contract.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.login.LoginActivity;

import dagger.android.AndroidInjector;

public abstract class LoginActivityModule {
	public interface Subcomponent extends AndroidInjector<LoginActivity> {
		abstract class SubcomponentBuilder extends AndroidInjector.Builder<LoginActivity> {
		}
	}
}
