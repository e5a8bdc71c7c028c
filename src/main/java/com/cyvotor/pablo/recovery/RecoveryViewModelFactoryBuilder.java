/*
 * Builds a new RecoveryViewModel on each call. It constructs the view model with the application,
 * assigns the LoginStore, and then starts login observation.
 */
package com.cyvotor.pablo.recovery;

import android.app.Application;

import com.cyvotor.pablo.api.user.LoginStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecoveryViewModelFactoryBuilder implements Factory {
  private final Provider<Application> applicationProvider;

  private final Provider<LoginStore> loginStoreProvider;

  public RecoveryViewModelFactoryBuilder(Provider<Application> applicationProvider,
      Provider<LoginStore> loginStoreProvider) {
    this.applicationProvider = applicationProvider;
    this.loginStoreProvider = loginStoreProvider;
  }

  @Override
  public Object get() {
    return createViewModel();
  }

  public RecoveryViewModel createViewModel() {
    RecoveryViewModel instance = new RecoveryViewModel(applicationProvider.get());
    // The order matters. load subscribes to loginStore, so injectAndLoad has to follow
    // injectLoginStore.
    RecoveryViewModelInjector.injectLoginStore(instance, loginStoreProvider.get());
    RecoveryViewModelInjector.injectAndLoad(instance);
    return instance;
  }

  /**
   * Plain wrapper around the constructor, holding the two providers for later get calls.
   */
  public static RecoveryViewModelFactoryBuilder create(Provider<Application> applicationProvider,
      Provider<LoginStore> loginStoreProvider) {
    return new RecoveryViewModelFactoryBuilder(applicationProvider, loginStoreProvider);
  }
}
