package com.cyvotor.pablo.viewmodel;

import android.app.Application;

import com.cyvotor.pablo.api.common.SyncManager;
import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.api.user.UserRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class UnlimitedPreviewViewModelFactory implements Factory<UnlimitedPreviewViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<SyncManager> previewApiProvider;

  private final Provider<CouponBO> couponManagerProvider;

  private final Provider<UserRepository> userManagerProvider;

  public UnlimitedPreviewViewModelFactory(Provider<Application> applicationProvider,
      Provider<SyncManager> previewApiProvider, Provider<CouponBO> couponManagerProvider,
      Provider<UserRepository> userManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.previewApiProvider = previewApiProvider;
    this.couponManagerProvider = couponManagerProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public UnlimitedPreviewViewModel get() {
    UnlimitedPreviewViewModel instance = new UnlimitedPreviewViewModel(applicationProvider.get());
    instance.previewApi = previewApiProvider.get();
    instance.couponManager = couponManagerProvider.get();
    instance.userManager = userManagerProvider.get();
    return instance;
  }

  public static UnlimitedPreviewViewModelFactory create(Provider<Application> applicationProvider,
      Provider<SyncManager> previewApiProvider, Provider<CouponBO> couponManagerProvider,
      Provider<UserRepository> userManagerProvider) {
    return new UnlimitedPreviewViewModelFactory(applicationProvider, previewApiProvider,
        couponManagerProvider, userManagerProvider);
  }
}
