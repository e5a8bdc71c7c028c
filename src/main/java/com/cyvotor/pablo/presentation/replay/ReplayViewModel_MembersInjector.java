package com.cyvotor.pablo.presentation.replay;

import com.cyvotor.pablo.analytics.events.AchievementTracker;
import com.cyvotor.pablo.api.analytics.StatTracker;

public final class ReplayViewModel_MembersInjector {
    public static void injectSaveRepository(ReplayViewModel model, StatTracker statTracker) {
        model.saveRepository = statTracker;
    }

    public static void injectDrawingRepository(ReplayViewModel model, AchievementTracker achievementTracker) {
        model.drawingRepository = achievementTracker;
    }

    /**
     * clear() has an empty body in ReplayViewModel, so this call has no effect.
     */
    public static void initialize(ReplayViewModel model) {
        model.clear();
    }

}
