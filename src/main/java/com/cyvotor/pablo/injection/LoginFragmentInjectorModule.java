/*
 * Declares the Dagger AndroidInjector type for LoginFragment, with an abstract builder base nested
 * inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.login.LoginFragment;

import dagger.android.AndroidInjector;

public abstract class LoginFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<LoginFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<LoginFragment> {}
	}
}
