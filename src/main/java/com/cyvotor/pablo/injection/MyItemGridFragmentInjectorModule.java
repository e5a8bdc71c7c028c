/*
 * Declares the Dagger AndroidInjector type for MyItemGridFragment, with an abstract builder base
 * nested inside it.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.fragment.MyItemGridFragment;

import dagger.android.AndroidInjector;

public abstract class MyItemGridFragmentInjectorModule
{
	public interface Builder extends AndroidInjector<MyItemGridFragment>
	{
		abstract class BaseBuilder extends AndroidInjector.Builder<MyItemGridFragment> {}
	}
}
