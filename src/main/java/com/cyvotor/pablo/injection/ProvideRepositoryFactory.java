/*
 * Provides the AchievementTracker that DataModule assembles from an AppsFlyerEventSender and a
 * FacebookEventSender. Each get() asks both providers for a sender and passes them to
 * provideRepository, which wraps DataModule.provideAchievementTracker in checkNotNull. The result
 * is a new CompositeEventSender on each call, so composites are not shared between get() calls,
 * though the senders inside may be if the providers return the same ones.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.analytics.events.AchievementTracker;
import com.cyvotor.pablo.analytics.events.AppsFlyerEventSender;
import com.cyvotor.pablo.analytics.events.FacebookEventSender;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideRepositoryFactory implements Factory<AchievementTracker> {
    private final Provider<AppsFlyerEventSender> appsFlyerEventSenderProvider;

    private final Provider<FacebookEventSender> facebookEventSenderProvider;

    public ProvideRepositoryFactory(Provider<AppsFlyerEventSender> appsFlyerEventSenderProvider,
                                    Provider<FacebookEventSender> facebookEventSenderProvider) {
        this.appsFlyerEventSenderProvider = appsFlyerEventSenderProvider;
        this.facebookEventSenderProvider = facebookEventSenderProvider;
    }

    @Override
    public AchievementTracker get() {
        // Java evaluates arguments left to right, so appsFlyerEventSenderProvider is queried
        // before facebookEventSenderProvider.
        return provideRepository(appsFlyerEventSenderProvider.get(), facebookEventSenderProvider.get());
    }

    public static ProvideRepositoryFactory create(Provider<AppsFlyerEventSender> appsFlyerEventSenderProvider,
                                                  Provider<FacebookEventSender> facebookEventSenderProvider) {
        return new ProvideRepositoryFactory(appsFlyerEventSenderProvider, facebookEventSenderProvider);
    }

    public static AchievementTracker provideRepository(AppsFlyerEventSender appsFlyerEventSender,
                                                       FacebookEventSender facebookEventSender) {
        return Preconditions.checkNotNull(DataModule.provideAchievementTracker(appsFlyerEventSender, facebookEventSender), "Cannot return null from a non-@Nullable @Provides method");
    }
}
