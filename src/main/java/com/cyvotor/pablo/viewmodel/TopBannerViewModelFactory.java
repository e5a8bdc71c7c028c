/*
 * Dagger factory for TopBannerViewModel. get() constructs a new view model from the Application,
 * then assigns its bannerRepository field directly and returns it, so each call yields a fresh
 * instance. create only wraps the two providers and asks neither for a value.
 */
package com.cyvotor.pablo.viewmodel;

import android.app.Application;

import com.cyvotor.pablo.api.banner.BannerRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TopBannerViewModelFactory implements Factory<TopBannerViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<BannerRepository> bannerRepositoryProvider;

  public TopBannerViewModelFactory(Provider<Application> applicationProvider,
      Provider<BannerRepository> bannerRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.bannerRepositoryProvider = bannerRepositoryProvider;
  }

  @Override
  public TopBannerViewModel get() {
    TopBannerViewModel instance = new TopBannerViewModel(applicationProvider.get());
    // The field is set after construction, so the constructor cannot rely on bannerRepository.
    instance.bannerRepository = bannerRepositoryProvider.get();
    return instance;
  }

  public static TopBannerViewModelFactory create(Provider<Application> applicationProvider,
      Provider<BannerRepository> bannerRepositoryProvider) {
    return new TopBannerViewModelFactory(applicationProvider, bannerRepositoryProvider);
  }
}
