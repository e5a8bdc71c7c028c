/*
 * Base Dagger fragment that holds a ButterKnife Unbinder for subclasses to release their view
 * bindings.
 */
package com.cyvotor.pablo.fragment;

import butterknife.Unbinder;

public abstract class UnbindableFragment extends dagger.android.support.DaggerFragment {

    protected Unbinder unbinder;

}
