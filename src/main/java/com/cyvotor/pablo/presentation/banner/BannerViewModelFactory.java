/*
 * Creates a new BannerViewModel on each get() call from the Application and BannerRepository
 * providers. It assigns the repository through BannerViewModelInjector, then calls initialize to
 * start loadBanners.
 */
package com.cyvotor.pablo.presentation.banner;

import android.app.Application;

import com.cyvotor.pablo.api.banner.BannerRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BannerViewModelFactory implements Factory<BannerViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<BannerRepository> bannerRepositoryProvider;

  public BannerViewModelFactory(Provider<Application> applicationProvider,
      Provider<BannerRepository> bannerRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.bannerRepositoryProvider = bannerRepositoryProvider;
  }

  @Override
  public BannerViewModel get() {
    return createBannerViewModel();
  }

  public BannerViewModel createBannerViewModel() {
    BannerViewModel bannerViewModel = new BannerViewModel(applicationProvider.get());
    BannerViewModelInjector.injectBannerApi(bannerViewModel, bannerRepositoryProvider.get());
    // bannerApi must be set before this, because the bound reference bannerApi::getBannerById in
    // loadBanners evaluates bannerApi at once and throws a NullPointerException if it is null.
    BannerViewModelInjector.initialize(bannerViewModel);
    return bannerViewModel;
  }

  public static BannerViewModelFactory create(Provider<Application> applicationProvider,
      Provider<BannerRepository> bannerRepositoryProvider) {
    return new BannerViewModelFactory(applicationProvider, bannerRepositoryProvider);
  }
}
