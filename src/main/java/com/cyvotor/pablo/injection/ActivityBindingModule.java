/*
 * Declares the AndroidInjector subcomponent for AchievementActivity and its builder, which fill
 * the injected members of one activity instance.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.mission.AchievementActivity;

import dagger.android.AndroidInjector;

public abstract class ActivityBindingModule {

    public interface AchievementActivitySubcomponent extends AndroidInjector<AchievementActivity> {
        abstract class Builder extends AndroidInjector.Builder<AchievementActivity> {
        }
    }
}
