/*
 * Pairs an injector interface for Dispatch3dActivity with an abstract builder, following the
 * dagger-android AndroidInjector.Builder contract.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.Dispatch3dActivity;

import dagger.android.AndroidInjector;

public abstract class Dispatch3dActivityModule {
	public interface Subcomponent extends AndroidInjector<Dispatch3dActivity> {
		abstract class SubcomponentBuilder extends AndroidInjector.Builder<Dispatch3dActivity> {
		}
	}
}
