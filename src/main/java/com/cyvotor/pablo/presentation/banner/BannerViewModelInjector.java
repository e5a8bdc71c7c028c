/*
 * Writes the repository into BannerViewModel's package-private bannerApi field, and starts loading
 * only after injectBannerApi has run.
 */
package com.cyvotor.pablo.presentation.banner;

import com.cyvotor.pablo.api.banner.BannerRepository;

public final class BannerViewModelInjector {
  public static void injectBannerApi(BannerViewModel instance, BannerRepository bannerApi) {
    instance.bannerApi = bannerApi;
  }

  public static void initialize(BannerViewModel instance) {
    instance.loadBanners();
  }
}
