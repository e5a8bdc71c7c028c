/*
 * Declares the Dagger AndroidInjector type for GalleryMyItemMoreDialogFragment, with an abstract
 * builder base nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.gallery.GalleryMyItemMoreDialogFragment;

import dagger.android.AndroidInjector;

public abstract class GalleryMyItemMoreDialogFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<GalleryMyItemMoreDialogFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<GalleryMyItemMoreDialogFragment> { }
	}
}
