/*
 * Builds Pixel3dViewModel instances for the injection framework. The Application goes to the
 * constructor, six more dependencies are set as fields through Pixel3dViewModelInjector2, and init
 * runs last. create and the constructor only store the providers; no dependency is fetched until
 * get or createViewModel runs, and each run yields a new view model.
 */
package com.cyvotor.pablo.pixel3d;

import android.app.Application;

import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.admob.AdsTimestamps;
import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.api.analytics.StatTracker;
import com.cyvotor.pablo.pixel3d.data.Pixel3dRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a Pixel3dViewModel from seven providers. It calls get() on every provider each time a view
 * model is requested.
 */
public final class Pixel3dViewModelFactory2 implements Factory {
  /**
   * Providers are kept rather than their values, so a provider that returns new objects gives each
   * view model its own.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<EventLogger> eventLoggerProvider;

  private final Provider<Pixel3dRepository> dataProvider;

  private final Provider<AdsTimestamps> admobProvider;

  private final Provider<AdvantageManager> advantageProvider;

  private final Provider<PixelBridgeController> pixelBridgeControllerProvider;

  private final Provider<StatTracker> statTrackerProvider;

  @Override
  public Object get() {
    return createViewModel();
  }

  public Pixel3dViewModelFactory2(
      Provider<Application> applicationProvider,
      Provider<EventLogger> eventLoggerProvider,
      Provider<Pixel3dRepository> dataProvider,
      Provider<AdsTimestamps> admobProvider,
      Provider<AdvantageManager> advantageProvider,
      Provider<PixelBridgeController> pixelBridgeControllerProvider,
      Provider<StatTracker> statTrackerProvider) {
    this.applicationProvider = applicationProvider;
    this.eventLoggerProvider = eventLoggerProvider;
    this.dataProvider = dataProvider;
    this.admobProvider = admobProvider;
    this.advantageProvider = advantageProvider;
    this.pixelBridgeControllerProvider = pixelBridgeControllerProvider;
    this.statTrackerProvider = statTrackerProvider;
  }

  /**
   * Order matters: all six setters run before initialize, so init sees every injected field
   * filled.
   */
  public Pixel3dViewModel createViewModel() {
    // The Application is the only constructor argument; the rest arrive after construction.
    Pixel3dViewModel instance = new Pixel3dViewModel(applicationProvider.get());
    Pixel3dViewModelInjector2.injectEventLogger(instance, eventLoggerProvider.get());
    Pixel3dViewModelInjector2.injectDataSource(instance, dataProvider.get());
    Pixel3dViewModelInjector2.injectAdmob(instance, admobProvider.get());
    Pixel3dViewModelInjector2.injectAdvantage(instance, advantageProvider.get());
    // The bridge controller goes into the view model's modules field.
    Pixel3dViewModelInjector2.injectModules(instance, pixelBridgeControllerProvider.get());
    Pixel3dViewModelInjector2.injectAnalytics(instance, statTrackerProvider.get());
    Pixel3dViewModelInjector2.initialize(instance);
    return instance;
  }

  public static Pixel3dViewModelFactory2 create(
      Provider<Application> applicationProvider,
      Provider<EventLogger> eventLoggerProvider,
      Provider<Pixel3dRepository> dataProvider,
      Provider<AdsTimestamps> admobProvider,
      Provider<AdvantageManager> advantageProvider,
      Provider<PixelBridgeController> pixelBridgeControllerProvider,
      Provider<StatTracker> statTrackerProvider) {
    // Static creation path, equivalent to calling the constructor directly.
    return new Pixel3dViewModelFactory2(applicationProvider, eventLoggerProvider, dataProvider, admobProvider, advantageProvider, pixelBridgeControllerProvider, statTrackerProvider);
  }
}
