/*
 * Declares the AndroidInjector subcomponent for AchievementFragment and its builder, which fill
 * the injected members of one fragment instance.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.mission.AchievementFragment;

import dagger.android.AndroidInjector;

public abstract class AchievementFragmentModule {

    public interface AchievementFragmentSubcomponent extends AndroidInjector<AchievementFragment> {
        abstract class Builder extends AndroidInjector.Builder<AchievementFragment> {
        }
    }

}
