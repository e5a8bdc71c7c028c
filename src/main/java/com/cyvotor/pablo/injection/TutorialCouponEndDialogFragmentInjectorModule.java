/*
 * Declares the Dagger AndroidInjector type for TutorialCouponEndDialogFragment, with an abstract
 * builder base nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.common.TutorialCouponEndDialogFragment;

import dagger.android.AndroidInjector;

public abstract class TutorialCouponEndDialogFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<TutorialCouponEndDialogFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<TutorialCouponEndDialogFragment> {}
	}
}
