/*
 * Dagger factory that on each get builds a ReplayViewModel from the Application, assigns its stat
 * tracker and achievement tracker, and then runs the injector's initialize step. The static create
 * method only wraps the three providers in a new factory, and every get reads them again, so each
 * call may receive fresh dependencies.
 */
package com.cyvotor.pablo.presentation.replay;

import android.app.Application;

import com.cyvotor.pablo.analytics.events.AchievementTracker;
import com.cyvotor.pablo.api.analytics.StatTracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReplayViewModel_Factory implements Factory<ReplayViewModel> {
    private final Provider<StatTracker> statTrackerProvider;
    private final Provider<AchievementTracker> achievementTrackerProvider;
    private final Provider<Application> applicationProvider;

    @Override
    public ReplayViewModel get() {
        return createViewModel();
    }

    public ReplayViewModel createViewModel() {
        ReplayViewModel instance = new ReplayViewModel(applicationProvider.get());
        ReplayViewModel_MembersInjector.injectStatTracker(instance, statTrackerProvider.get());
        ReplayViewModel_MembersInjector.injectAchievementTracker(instance, achievementTrackerProvider.get());
        // initialize calls clear on the model, and it comes after both trackers are assigned so
        // clear runs on a fully injected instance.
        ReplayViewModel_MembersInjector.initialize(instance);
        return instance;
    }

    /**
     * The parameter order (application, stat tracker, achievement tracker) differs from the field
     * order; callers of the constructor or create must follow this list.
     */
    public ReplayViewModel_Factory(Provider<Application> applicationProvider, Provider<StatTracker> statTrackerProvider, Provider<AchievementTracker> achievementTrackerProvider) {
        this.applicationProvider = applicationProvider;
        this.statTrackerProvider = statTrackerProvider;
        this.achievementTrackerProvider = achievementTrackerProvider;
    }

    public static ReplayViewModel_Factory create(Provider<Application> applicationProvider, Provider<StatTracker> statTrackerProvider, Provider<AchievementTracker> achievementTrackerProvider) {
        return new ReplayViewModel_Factory(applicationProvider, statTrackerProvider, achievementTrackerProvider);
    }

}
