/*
 * Builds a new MainViewModel on each get() from sixteen providers. The Application goes to the
 * constructor, fifteen dependencies are stored through MainViewModelInjector setters, and
 * injectMembers then calls initialize. Providers are held unused until get(), where each is called
 * once per view model. Two created instances share only what the providers themselves return.
 * create is a static shortcut taking the same arguments in the same order.
 */
package com.cyvotor.pablo.viewmodel;

import android.app.Application;

import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.account.MessageQueue;
import com.cyvotor.pablo.api.analytics.StatTracker;
import com.cyvotor.pablo.api.banner.BannerRepository;
import com.cyvotor.pablo.api.collection.CollectionRepository;
import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.api.mission.MissionRepository;
import com.cyvotor.pablo.api.product.ProductRepository;
import com.cyvotor.pablo.api.publish.PublishRepository;
import com.cyvotor.pablo.api.user.UserRepository;
import com.cyvotor.pablo.api.common.SyncManager;
import com.cyvotor.pablo.billingV3.BillingManager;
import com.cyvotor.pablo.billingV3.PurchaseManager;
import com.cyvotor.pablo.db.PixelItemRepository;
import com.cyvotor.pablo.di.database.SectionStore;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings("all")
public final class MainViewModelFactory implements Factory<MainViewModel> {
  private final Provider<Application> applicationProvider;

  /**
   * Supplies the SectionStore, which goes to injectSectionRepository and ends up in sectionRepository.
   */
  private final Provider<SectionStore> sectionStoreProvider;

  private final Provider<UserRepository> userProvider;

  private final Provider<PixelItemRepository> databaseProvider;

  private final Provider<BannerRepository> bannerProvider;

  /**
   * The StatTracker supplied here is stored in statTracker.
   */
  private final Provider<StatTracker> statTrackerProvider;

  /**
   * The SyncManager supplied here is stored in syncManager.
   */
  private final Provider<SyncManager> syncManagerProvider;

  private final Provider<ProductRepository> productProvider;

  private final Provider<CollectionRepository> collectionProvider;

  private final Provider<MissionRepository> missionProvider;

  private final Provider<PublishRepository> publishProvider;

  private final Provider<CouponBO> couponProvider;

  private final Provider<MessageQueue> messageQueueProvider;

  private final Provider<EventLogger> eventLoggerProvider;

  private final Provider<BillingManager> billingProvider;

  private final Provider<PurchaseManager> billingDataProvider;

  /**
   * Calls none of the providers. Every parameter has a distinct type, so a reordering fails to
   * compile instead of mixing up dependencies.
   */
  public MainViewModelFactory(Provider<Application> applicationProvider,
      Provider<SectionStore> sectionStoreProvider, Provider<UserRepository> userProvider,
      Provider<PixelItemRepository> databaseProvider, Provider<BannerRepository> bannerProvider,
      Provider<StatTracker> statTrackerProvider, Provider<SyncManager> syncManagerProvider,
      Provider<ProductRepository> productProvider,
      Provider<CollectionRepository> collectionProvider,
      Provider<MissionRepository> missionProvider, Provider<PublishRepository> publishProvider,
      Provider<CouponBO> couponProvider, Provider<MessageQueue> messageQueueProvider,
      Provider<EventLogger> eventLoggerProvider, Provider<BillingManager> billingProvider,
      Provider<PurchaseManager> billingDataProvider) {
    this.applicationProvider = applicationProvider;
    this.sectionStoreProvider = sectionStoreProvider;
    this.userProvider = userProvider;
    this.databaseProvider = databaseProvider;
    this.bannerProvider = bannerProvider;
    this.statTrackerProvider = statTrackerProvider;
    this.syncManagerProvider = syncManagerProvider;
    this.productProvider = productProvider;
    this.collectionProvider = collectionProvider;
    this.missionProvider = missionProvider;
    this.publishProvider = publishProvider;
    this.couponProvider = couponProvider;
    this.messageQueueProvider = messageQueueProvider;
    this.eventLoggerProvider = eventLoggerProvider;
    this.billingProvider = billingProvider;
    this.billingDataProvider = billingDataProvider;
  }

  @Override
  public MainViewModel get() {
    // Nothing is cached here, so each call yields a separate view model.
    return createMainViewModel();
  }

  /**
   * The setters write separate fields and could run in any order among themselves. injectMembers
   * stays last, so initialize runs with all fifteen fields assigned.
   */
  public MainViewModel createMainViewModel() {
    MainViewModel instance = new MainViewModel(applicationProvider.get());
    MainViewModelInjector.injectSectionRepository(instance, sectionStoreProvider.get());
    MainViewModelInjector.injectUser(instance, userProvider.get());
    MainViewModelInjector.injectDatabase(instance, databaseProvider.get());
    MainViewModelInjector.injectBanner(instance, bannerProvider.get());
    MainViewModelInjector.injectStatTracker(instance, statTrackerProvider.get());
    MainViewModelInjector.injectSync(instance, syncManagerProvider.get());
    MainViewModelInjector.injectProduct(instance, productProvider.get());
    MainViewModelInjector.injectCollection(instance, collectionProvider.get());
    MainViewModelInjector.injectMission(instance, missionProvider.get());
    MainViewModelInjector.injectPublish(instance, publishProvider.get());
    MainViewModelInjector.injectCoupon(instance, couponProvider.get());
    MainViewModelInjector.injectMessageQueue(instance, messageQueueProvider.get());
    MainViewModelInjector.injectEventLogger(instance, eventLoggerProvider.get());
    // billingProvider's BillingManager goes to injectBillingData and ends up in billingClient.
    // billingDataProvider's PurchaseManager goes to injectBilling and ends up in
    // subscriptionClient.
    MainViewModelInjector.injectBillingData(instance, billingProvider.get());
    MainViewModelInjector.injectBilling(instance, billingDataProvider.get());
    MainViewModelInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Takes the constructor's arguments in the same order and adds nothing else.
   */
  public static MainViewModelFactory create(Provider<Application> applicationProvider,
      Provider<SectionStore> sectionStoreProvider, Provider<UserRepository> userProvider,
      Provider<PixelItemRepository> databaseProvider, Provider<BannerRepository> bannerProvider,
      Provider<StatTracker> statTrackerProvider, Provider<SyncManager> syncManagerProvider,
      Provider<ProductRepository> productProvider,
      Provider<CollectionRepository> collectionProvider,
      Provider<MissionRepository> missionProvider, Provider<PublishRepository> publishProvider,
      Provider<CouponBO> couponProvider, Provider<MessageQueue> messageQueueProvider,
      Provider<EventLogger> eventLoggerProvider, Provider<BillingManager> billingProvider,
      Provider<PurchaseManager> billingDataProvider) {
    return new MainViewModelFactory(applicationProvider, sectionStoreProvider, userProvider, databaseProvider, bannerProvider, statTrackerProvider, syncManagerProvider, productProvider, collectionProvider, missionProvider, publishProvider, couponProvider, messageQueueProvider, eventLoggerProvider, billingProvider, billingDataProvider);
  }
}
