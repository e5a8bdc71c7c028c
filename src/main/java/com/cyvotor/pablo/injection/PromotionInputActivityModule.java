/*
 * Pairs an injector interface for PromotionInputActivity with an abstract builder that extends
 * AndroidInjector.Builder for that activity.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.setting.PromotionInputActivity;

import dagger.android.AndroidInjector;

public abstract class PromotionInputActivityModule {
	public interface Subcomponent extends AndroidInjector<PromotionInputActivity> {
		abstract class SubcomponentBuilder extends AndroidInjector.Builder<PromotionInputActivity> {
		}
	}
}
