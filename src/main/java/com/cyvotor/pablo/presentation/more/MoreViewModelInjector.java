/*
 * Static helpers that set MoreViewModel's missionApi field and start its menu load;
 * MoreViewModelCreator calls them in that order.
 */
package com.cyvotor.pablo.presentation.more;

import com.cyvotor.pablo.api.mission.MissionRepository;

public final class MoreViewModelInjector {
    public static void injectMissionApi(MoreViewModel moreViewModel, MissionRepository missionRepository) {
        moreViewModel.missionApi = missionRepository;
    }

    public static void initializeViewModel(MoreViewModel moreViewModel) {
        moreViewModel.loadMenu();
    }
}
