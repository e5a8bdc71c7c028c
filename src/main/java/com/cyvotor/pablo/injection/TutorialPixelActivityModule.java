/*
 * Pairs an injector interface for TutorialPixelActivity with an abstract builder that extends
 * AndroidInjector.Builder for that activity.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.pixel2d.TutorialPixelActivity;

import dagger.android.AndroidInjector;

public abstract class TutorialPixelActivityModule {
	public interface Subcomponent extends AndroidInjector<TutorialPixelActivity> {
		abstract class SubcomponentBuilder extends AndroidInjector.Builder<TutorialPixelActivity> {
		}
	}
}
