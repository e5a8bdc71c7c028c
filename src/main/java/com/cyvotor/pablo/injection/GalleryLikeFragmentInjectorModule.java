/*
 * Declares the Dagger AndroidInjector type for GalleryLikeFragment, with an abstract builder base
 * nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.gallery.GalleryLikeFragment;

import dagger.android.AndroidInjector;

public abstract class GalleryLikeFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<GalleryLikeFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<GalleryLikeFragment> {}
	}
}
