/*
 * Declares the Dagger AndroidInjector type for GalleryRecentFragment, with an abstract builder
 * base nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.gallery.GalleryRecentFragment;

import dagger.android.AndroidInjector;

public abstract class GalleryRecentFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<GalleryRecentFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<GalleryRecentFragment> {}
	}
}
