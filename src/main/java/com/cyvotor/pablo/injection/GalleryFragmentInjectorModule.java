/*
 * Declares the Dagger AndroidInjector type for GalleryFragment, with an abstract builder base
 * nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.gallery.GalleryFragment;

import dagger.android.AndroidInjector;

public abstract class GalleryFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<GalleryFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<GalleryFragment> {}
	}
}
