/*
 * Supplies an UnlimitedPreviewViewModel on demand. get() takes the current activity and
 * ViewModelFactory from their providers, hands them to UnlimitedPreviewViewModelModule, and
 * rejects a null result. No instance is kept here, so repeated calls for the same activity share a
 * view model only through that activity's ViewModelStore.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.viewmodel.UnlimitedPreviewViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UnlimitedPreviewViewModelFactory implements Factory<UnlimitedPreviewViewModel> {
    private Provider<android.support.v4.app.FragmentActivity> activityProvider;

    private Provider<ViewModelFactory> viewModelFactoryProvider;

    public UnlimitedPreviewViewModelFactory(Provider<android.support.v4.app.FragmentActivity> activityProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
        this.activityProvider = activityProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    @Override
    public UnlimitedPreviewViewModel get() {
        return provideUnlimitedPreviewViewModel();
    }

    public UnlimitedPreviewViewModel provideUnlimitedPreviewViewModel() {
        // Both providers are asked on every call. The activity passed on decides which
        // ViewModelStore the lookup uses.
        return provideUnlimitedPreviewViewModel(activityProvider.get(), viewModelFactoryProvider.get());
    }

    public static UnlimitedPreviewViewModel provideUnlimitedPreviewViewModel(android.support.v4.app.FragmentActivity fragment, ViewModelFactory viewModelFactory) {
        // checkNotNull throws a NullPointerException with this message when the module yields
        // null, so callers never receive null.
        return Preconditions.checkNotNull(UnlimitedPreviewViewModelModule.createUnlimitedPreviewViewModel(fragment, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
