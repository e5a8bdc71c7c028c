/*
 * Declares the Dagger AndroidInjector type for GalleryRecentSortOptionDialogFragment, with an
 * abstract builder base nested inside it for constructing it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.gallery.GalleryRecentSortOptionDialogFragment;

import dagger.android.AndroidInjector;

public abstract class GalleryRecentSortOptionDialogFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<GalleryRecentSortOptionDialogFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<GalleryRecentSortOptionDialogFragment> { }
	}
}
