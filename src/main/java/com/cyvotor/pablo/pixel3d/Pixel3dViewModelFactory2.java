package com.cyvotor.pablo.pixel3d;

import android.app.Application;

import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.admob.AdsTimestamps;
import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.api.analytics.StatTracker;
import com.cyvotor.pablo.pixel3d.data.Pixel3dRepository;

import dagger.a.c;
import javax.a.a_2;

/**
 * Builds a Pixel3dViewModel from seven providers. It calls b() on every provider each time a view
 * model is requested.
 */
public final class Pixel3dViewModelFactory2 implements c {
  private final a_2<Application> applicationProvider;

  private final a_2<EventLogger> cacheProvider;

  private final a_2<Pixel3dRepository> dataProvider;

  private final a_2<AdsTimestamps> admobProvider;

  private final a_2<AdvantageManager> advantageProvider;

  private final a_2<PixelBridgeController> guideProvider;

  private final a_2<StatTracker> apiProvider;

  @Override
  public Object b() {
    return createViewModel();
  }

  public Pixel3dViewModelFactory2(
      a_2<Application> applicationProvider,
      a_2<EventLogger> cacheProvider,
      a_2<Pixel3dRepository> dataProvider,
      a_2<AdsTimestamps> admobProvider,
      a_2<AdvantageManager> advantageProvider,
      a_2<PixelBridgeController> guideProvider,
      a_2<StatTracker> apiProvider) {
    this.applicationProvider = applicationProvider;
    this.cacheProvider = cacheProvider;
    this.dataProvider = dataProvider;
    this.admobProvider = admobProvider;
    this.advantageProvider = advantageProvider;
    this.guideProvider = guideProvider;
    this.apiProvider = apiProvider;
  }

  /**
   * Order matters: construct with the Application, set the six fields, then call init() last. That
   * way init() sees every injected dependency.
   */
  public Pixel3dViewModel createViewModel() {
    Pixel3dViewModel instance = new Pixel3dViewModel(applicationProvider.b());
    Pixel3dViewModelInjector2.injectEventLogger(instance, cacheProvider.b());
    Pixel3dViewModelInjector2.injectDataSource(instance, dataProvider.b());
    Pixel3dViewModelInjector2.injectAdmob(instance, admobProvider.b());
    Pixel3dViewModelInjector2.injectAdvantage(instance, advantageProvider.b());
    Pixel3dViewModelInjector2.injectGuide(instance, guideProvider.b());
    Pixel3dViewModelInjector2.injectApi(instance, apiProvider.b());
    // init() must stay after all inject calls. Moving it earlier would run it against unset
    // fields.
    Pixel3dViewModelInjector2.initialize(instance);
    return instance;
  }

  /**
   * Static entry point that only forwards its providers to the constructor.
   */
  public static Pixel3dViewModelFactory2 create(
      a_2<Application> applicationProvider,
      a_2<EventLogger> cacheProvider,
      a_2<Pixel3dRepository> dataProvider,
      a_2<AdsTimestamps> admobProvider,
      a_2<AdvantageManager> advantageProvider,
      a_2<PixelBridgeController> guideProvider,
      a_2<StatTracker> apiProvider) {
    return new Pixel3dViewModelFactory2(applicationProvider, cacheProvider, dataProvider, admobProvider, advantageProvider, guideProvider, apiProvider);
  }
}
