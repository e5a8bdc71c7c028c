/*
 * Pairs an injector interface for PixelationActivity with an abstract builder, following the
 * dagger-android AndroidInjector.Builder contract.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.PixelationActivity;

import dagger.android.AndroidInjector;

public abstract class PixelationActivityModule {
	public interface Subcomponent extends AndroidInjector<PixelationActivity> {
		abstract class SubcomponentBuilder extends AndroidInjector.Builder<PixelationActivity> {
		}
	}
}
