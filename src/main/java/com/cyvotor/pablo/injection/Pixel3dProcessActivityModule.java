/*
 * Pairs an injector interface for Pixel3dProcessActivity with an abstract builder that extends
 * AndroidInjector.Builder for that activity.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.pixel3d.Pixel3dProcessActivity;

import dagger.android.AndroidInjector;

public abstract class Pixel3dProcessActivityModule {
	public interface Subcomponent extends AndroidInjector<Pixel3dProcessActivity> {
		abstract class SubcomponentBuilder extends AndroidInjector.Builder<Pixel3dProcessActivity> {
		}
	}
}
