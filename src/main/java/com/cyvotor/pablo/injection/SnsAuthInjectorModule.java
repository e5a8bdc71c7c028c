/*
 * Declares the Dagger AndroidInjector type for SnsAuthFragment, with an abstract builder base
 * nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.snsauth.SnsAuthFragment;

import dagger.android.AndroidInjector;

public abstract class SnsAuthInjectorModule
{
	public interface Builder extends AndroidInjector<SnsAuthFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<SnsAuthFragment> {}
	}
}
