package com.cyvotor.pablo.recovery;

import android.app.Application;

import com.cyvotor.pablo.api.user.LoginStore;

/**
 * Builds a new view model on each call, already observing login state.
 */
public final class RecoveryViewModelFactoryBuilder implements dagger.a.c {
  private final javax.a.a_2<Application> applicationProvider;

  private final javax.a.a_2<LoginStore> userRepositoryProvider;

  public RecoveryViewModelFactoryBuilder(javax.a.a_2<Application> applicationProvider,
      javax.a.a_2<LoginStore> userRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public Object b() {
    return createViewModel();
  }

  /**
   * The repository must be injected before load, because load subscribes to it immediately.
   * Swapping these two lines would use a null repository.
   */
  public RecoveryViewModel createViewModel() {
    RecoveryViewModel instance = new RecoveryViewModel(applicationProvider.b());
    RecoveryViewModelInjector.injectUserRepository(instance, userRepositoryProvider.b());
    RecoveryViewModelInjector.injectAndLoad(instance);
    return instance;
  }

  public static RecoveryViewModelFactoryBuilder create(javax.a.a_2<Application> applicationProvider,
      javax.a.a_2<LoginStore> userRepositoryProvider) {
    return new RecoveryViewModelFactoryBuilder(applicationProvider, userRepositoryProvider);
  }
}
