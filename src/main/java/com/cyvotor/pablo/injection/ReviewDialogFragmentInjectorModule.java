/*
 * Declares the Dagger AndroidInjector type for ReviewDialogFragment, with an abstract builder base
 * nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.review.ReviewDialogFragment;

import dagger.android.AndroidInjector;

public abstract class ReviewDialogFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<ReviewDialogFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<ReviewDialogFragment> {}
	}
}
