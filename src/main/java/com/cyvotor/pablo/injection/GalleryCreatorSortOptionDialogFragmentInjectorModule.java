/*
 * Declares the Dagger AndroidInjector type for GalleryCreatorSortOptionDialogFragment, with an
 * abstract builder base nested inside it for constructing it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.gallery.GalleryCreatorSortOptionDialogFragment;

import dagger.android.AndroidInjector;

public abstract class GalleryCreatorSortOptionDialogFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<GalleryCreatorSortOptionDialogFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<GalleryCreatorSortOptionDialogFragment> { }
	}
}
