/*
 * Pairs an injector interface for UnlimitedPreviewActivity with an abstract builder that extends
 * AndroidInjector.Builder for that activity.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.UnlimitedPreviewActivity;

import dagger.android.AndroidInjector;

public abstract class UnlimitedPreviewActivityModule {
	public interface Subcomponent extends AndroidInjector<UnlimitedPreviewActivity> {
		abstract class SubcomponentBuilder extends AndroidInjector.Builder<UnlimitedPreviewActivity> {
		}
	}
}
