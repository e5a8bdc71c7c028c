/*
 * Declares the Dagger AndroidInjector type for GalleryReportDialogFragment, with an abstract
 * builder base nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.gallery.GalleryReportDialogFragment;

import dagger.android.AndroidInjector;

public abstract class GalleryReportDialogFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<GalleryReportDialogFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<GalleryReportDialogFragment> { }
	}
}
