package com.cyvotor.pablo.recovery;

import android.app.Application;

import com.cyvotor.pablo.api.user.LoginStore;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new view model on each call, already observing login state.
 */
public final class RecoveryViewModelFactoryBuilder implements Factory {
  private final Provider<Application> applicationProvider;

  private final Provider<LoginStore> userRepositoryProvider;

  public RecoveryViewModelFactoryBuilder(Provider<Application> applicationProvider,
      Provider<LoginStore> userRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public Object get() {
    return createViewModel();
  }

  /**
   * The repository must be injected before load, because load subscribes to it immediately.
   * Swapping these two lines would use a null repository.
   */
  public RecoveryViewModel createViewModel() {
    RecoveryViewModel instance = new RecoveryViewModel(applicationProvider.get());
    RecoveryViewModelInjector.injectUserRepository(instance, userRepositoryProvider.get());
    RecoveryViewModelInjector.injectAndLoad(instance);
    return instance;
  }

  public static RecoveryViewModelFactoryBuilder create(Provider<Application> applicationProvider,
      Provider<LoginStore> userRepositoryProvider) {
    return new RecoveryViewModelFactoryBuilder(applicationProvider, userRepositoryProvider);
  }
}
