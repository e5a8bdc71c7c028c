/*
 * Builds an AchievementCollector from a mission repository, an advantage manager and a coupon
 * service. The three providers are stored at construction and resolved only when get() runs, in
 * mission, advantage, coupon order. provide then delegates to
 * ProvidersModule.provideAchievementCollector and fails on a null result.
 */
package com.cyvotor.pablo.di.database;

import com.cyvotor.pablo.achievement.AchievementCollector;
import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.api.mission.MissionRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AchievementCollectorFactory implements Factory {
  private final Provider<MissionRepository> missionProvider;

  private final Provider<AdvantageManager> advantageProvider;

  private final Provider<CouponBO> couponProvider;

  public AchievementCollectorFactory(
      Provider<MissionRepository> missionProvider,
      Provider<AdvantageManager> advantageProvider,
      Provider<CouponBO> couponProvider) {
    this.missionProvider = missionProvider;
    this.advantageProvider = advantageProvider;
    this.couponProvider = couponProvider;
  }

  @Override
  public AchievementCollector get() {
    // Each get() call resolves all three providers again, so whether the collector's dependencies
    // are shared depends on how those providers are bound.
    return provide(missionProvider.get(), advantageProvider.get(), couponProvider.get());
  }

  public static AchievementCollectorFactory create(
      Provider<MissionRepository> missionProvider,
      Provider<AdvantageManager> advantageProvider,
      Provider<CouponBO> couponProvider) {
    return new AchievementCollectorFactory(missionProvider, advantageProvider, couponProvider);
  }

  /**
   * Static, so a caller that already holds the three objects can skip the providers; the argument
   * order must match the module method.
   */
  public static AchievementCollector provide(MissionRepository missionRepository,
      AdvantageManager advantageManager, CouponBO couponCrud) {
    return Preconditions.checkNotNull(ProvidersModule.provideAchievementCollector(missionRepository, advantageManager, couponCrud), "Cannot return null from a non-@Nullable @Provides method");
  }
}
