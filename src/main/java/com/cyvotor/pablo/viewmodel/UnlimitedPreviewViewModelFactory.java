/*
 * Dagger factory for UnlimitedPreviewViewModel. get() builds a fresh view model from the
 * Application provider, then assigns syncManager, couponManager and userRepository directly to its
 * fields. Unlike the subscribe factory, no init step runs after injection, so the view model gets
 * no signal that its fields are ready. create wraps the four providers without calling any of
 * them.
 */
package com.cyvotor.pablo.viewmodel;

import android.app.Application;

import com.cyvotor.pablo.api.common.SyncManager;
import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.api.user.UserRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class UnlimitedPreviewViewModelFactory implements Factory<UnlimitedPreviewViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<SyncManager> syncManagerProvider;

  private final Provider<CouponBO> couponManagerProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public UnlimitedPreviewViewModelFactory(Provider<Application> applicationProvider,
      Provider<SyncManager> syncManagerProvider, Provider<CouponBO> couponManagerProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.syncManagerProvider = syncManagerProvider;
    this.couponManagerProvider = couponManagerProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public UnlimitedPreviewViewModel get() {
    // The constructor sees only the Application; the three fields below are still unset while it
    // runs.
    UnlimitedPreviewViewModel instance = new UnlimitedPreviewViewModel(applicationProvider.get());
    instance.syncManager = syncManagerProvider.get();
    // The CouponBO provider feeds a field named couponManager.
    instance.couponManager = couponManagerProvider.get();
    instance.userRepository = userRepositoryProvider.get();
    return instance;
  }

  public static UnlimitedPreviewViewModelFactory create(Provider<Application> applicationProvider,
      Provider<SyncManager> syncManagerProvider, Provider<CouponBO> couponManagerProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new UnlimitedPreviewViewModelFactory(applicationProvider, syncManagerProvider,
        couponManagerProvider, userRepositoryProvider);
  }
}
