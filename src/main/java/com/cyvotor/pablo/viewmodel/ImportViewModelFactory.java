/*
 * Builds a new ImportViewModel on every get(). The Application provider's value goes to the
 * constructor, and four more dependencies are pulled and stored through ImportViewModelInjector.
 * injectMembers then starts observeStates. The providers are held unused until get() and are each
 * called once per view model; create only wraps the constructor.
 */
package com.cyvotor.pablo.viewmodel;

import android.app.Application;

import com.cyvotor.pablo.analytics.EventLogger;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings("all")
public final class ImportViewModelFactory implements Factory<ImportViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<EventLogger> eventLoggerProvider;

  private final Provider<com.cyvotor.pablo.billingV3.PurchaseManager> billingProvider;

  private final Provider<com.cyvotor.pablo.pixelation.PixelationLastUse> pixelationRepositoryProvider;

  private final Provider<com.cyvotor.pablo.ads.AdManager> adManagerProvider;

  public ImportViewModelFactory(Provider<Application> applicationProvider,
      Provider<EventLogger> eventLoggerProvider,
      Provider<com.cyvotor.pablo.billingV3.PurchaseManager> billingProvider,
      Provider<com.cyvotor.pablo.pixelation.PixelationLastUse> pixelationRepositoryProvider,
      Provider<com.cyvotor.pablo.ads.AdManager> adManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.eventLoggerProvider = eventLoggerProvider;
    this.billingProvider = billingProvider;
    this.pixelationRepositoryProvider = pixelationRepositoryProvider;
    this.adManagerProvider = adManagerProvider;
  }

  @Override
  public ImportViewModel get() {
    // Nothing is cached, so two calls yield two separate view models.
    return createImportViewModel();
  }

  /**
   * injectMembers follows the four setters, so observeStates runs with eventLogger, billing,
   * pixelation and ads already assigned.
   */
  public ImportViewModel createImportViewModel() {
    ImportViewModel instance = new ImportViewModel( applicationProvider.get());
    ImportViewModelInjector.injectEventLogger(instance, eventLoggerProvider.get());
    ImportViewModelInjector.injectBilling(instance, billingProvider.get());
    ImportViewModelInjector.injectPixelation(instance, pixelationRepositoryProvider.get());
    ImportViewModelInjector.injectAds(instance, adManagerProvider.get());
    ImportViewModelInjector.injectMembers(instance);
    return instance;
  }

  public static ImportViewModelFactory create(Provider<Application> applicationProvider,
      Provider<EventLogger> eventLoggerProvider,
      Provider<com.cyvotor.pablo.billingV3.PurchaseManager> billingProvider,
      Provider<com.cyvotor.pablo.pixelation.PixelationLastUse> pixelationRepositoryProvider,
      Provider<com.cyvotor.pablo.ads.AdManager> adManagerProvider) {
    return new ImportViewModelFactory(applicationProvider, eventLoggerProvider, billingProvider, pixelationRepositoryProvider, adManagerProvider);
  }
}
