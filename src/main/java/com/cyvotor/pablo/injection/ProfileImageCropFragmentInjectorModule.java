/*
 * Declares the Dagger AndroidInjector type for ProfileImageCropFragment, with an abstract builder
 * base nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.fragment.ProfileImageCropFragment;

import dagger.android.AndroidInjector;

public abstract class ProfileImageCropFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<ProfileImageCropFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<ProfileImageCropFragment> {}
	}
}
