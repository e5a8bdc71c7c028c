/*
 * Pairs an injector interface for PixelActivity with an abstract builder that extends
 * AndroidInjector.Builder for it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.pixel2d.PixelActivity;

import dagger.android.AndroidInjector;

public abstract class PixelActivityModule {
	public interface Subcomponent extends AndroidInjector<PixelActivity> {
		abstract class SubcomponentBuilder extends AndroidInjector.Builder<PixelActivity> {
		}
	}
}
