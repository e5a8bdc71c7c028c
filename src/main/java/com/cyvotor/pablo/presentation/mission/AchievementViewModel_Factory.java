/*
 * Adapts the provider method to a Dagger Factory. get reads the activity and the ViewModel factory
 * from their providers on each call and delegates to AchievementViewModelProvider. proxy rejects a
 * null result with a NullPointerException that carries the given message.
 */
package com.cyvotor.pablo.presentation.mission;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AchievementViewModel_Factory implements Factory {

  private Provider<android.support.v4.app.FragmentActivity> ownerProvider;
  private Provider<ViewModelFactory> factoryProvider;

  public AchievementViewModel_Factory(Provider<android.support.v4.app.FragmentActivity> ownerProvider,
      Provider<ViewModelFactory> factoryProvider) {
    this.ownerProvider = ownerProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public Object get() {
    return provideInstance();
  }

  public AchievementViewModel provideInstance() {
    return proxy(ownerProvider.get(), factoryProvider.get());
  }

  public static AchievementViewModel proxy(android.support.v4.app.FragmentActivity owner, ViewModelFactory factory) {
    return Preconditions.checkNotNull(AchievementViewModelProvider.provideViewModel(owner, factory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
