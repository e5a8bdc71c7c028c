/*
 * Supplies the SubscribeViewModel starting from a fragment. get reads the fragment and
 * ViewModelFactory providers and passes them through the static proxy to
 * FragmentViewModelModule2.provideSubscribeViewModel. Since that lookup uses the host activity, it
 * returns the same instance the activity-based factory would for that activity.
 */
package com.cyvotor.pablo.presentation.pixel2d;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SubscribeViewModelFragmentFactory implements Factory<SubscribeViewModel> {
    private Provider<ViewModelFactory> viewModelFactoryProvider;
    private Provider<Fragment> fragmentProvider;

    @Override
    public SubscribeViewModel get() {
        return createSubscribeViewModel();
    }

    public SubscribeViewModel createSubscribeViewModel() {
        return proxyProvideSubscribeViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
    }

    public static SubscribeViewModel
    proxyProvideSubscribeViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
        return Preconditions.checkNotNull(FragmentViewModelModule2.provideSubscribeViewModel(fragment,
                viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
