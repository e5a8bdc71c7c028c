/*
 * Declares the Dagger AndroidInjector type for MusicPlayDialogFragment, with an abstract builder
 * base nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.pixel2d.MusicPlayDialogFragment;

import dagger.android.AndroidInjector;

public abstract class MusicPlayDialogFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<MusicPlayDialogFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<MusicPlayDialogFragment> {}
	}
}
