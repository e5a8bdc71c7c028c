/*
 * Static helpers that assign ReplayViewModel's stat tracker and achievement tracker fields
 * directly and then run its clear method as the post-injection step.
 */
package com.cyvotor.pablo.presentation.replay;

import com.cyvotor.pablo.analytics.events.AchievementTracker;
import com.cyvotor.pablo.api.analytics.StatTracker;

public final class ReplayViewModel_MembersInjector {
    public static void injectStatTracker(ReplayViewModel model, StatTracker statTracker) {
        model.statTracker = statTracker;
    }

    public static void injectAchievementTracker(ReplayViewModel model, AchievementTracker achievementTracker) {
        model.achievementTracker = achievementTracker;
    }

    public static void initialize(ReplayViewModel model) {
        model.clear();
    }

}
