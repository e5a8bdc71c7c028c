/*
 * Pairs an injector interface for PixelMainActivity with an abstract builder, following the
 * dagger-android AndroidInjector.Builder contract.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.PixelMainActivity;

import dagger.android.AndroidInjector;

public abstract class PixelMainActivityModule {
	public interface Subcomponent extends AndroidInjector<PixelMainActivity> {
		abstract class SubcomponentBuilder extends AndroidInjector.Builder<PixelMainActivity> {
		}
	}
}
