/*
 * Pairs an injector interface for PublishProcessActivity with an abstract builder, following the
 * dagger-android AndroidInjector.Builder contract for that activity.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.publishprocess.PublishProcessActivity;

import dagger.android.AndroidInjector;

public abstract class PublishProcessActivityModule {
	public interface Subcomponent extends AndroidInjector<PublishProcessActivity> {
		abstract class SubcomponentBuilder extends AndroidInjector.Builder<PublishProcessActivity> {
		}
	}
}
