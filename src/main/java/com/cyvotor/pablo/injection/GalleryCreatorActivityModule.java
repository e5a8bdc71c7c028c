/*
 * Pairs an injector interface for GalleryCreatorActivity with an abstract builder that extends
 * AndroidInjector.Builder for that activity.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.gallery.GalleryCreatorActivity;

import dagger.android.AndroidInjector;

public abstract class GalleryCreatorActivityModule {
	public interface Subcomponent extends AndroidInjector<GalleryCreatorActivity> {
		abstract class SubcomponentBuilder extends AndroidInjector.Builder<GalleryCreatorActivity> {
		}
	}
}
