/*
 * Declares the Dagger AndroidInjector type for GalleryPopularFragment, with an abstract builder
 * base nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.gallery.GalleryPopularFragment;

import dagger.android.AndroidInjector;

public abstract class GalleryPopularFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<GalleryPopularFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<GalleryPopularFragment> {}
	}
}
