/*
 * Builds a new MoreViewModel each time get is called, reading the Application and
 * MissionRepository from their providers on every call. createMoreViewModel constructs the model,
 * assigns its missionApi, and only then calls loadMenu through MoreViewModelInjector.
 */
package com.cyvotor.pablo.presentation.more;

import android.app.Application;

import com.cyvotor.pablo.api.mission.MissionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MoreViewModelCreator implements Factory {
    private final Provider<Application> applicationProvider;
    private final Provider<MissionRepository> apiProvider;

    public MoreViewModelCreator(Provider<Application> applicationProvider, Provider<MissionRepository> apiProvider) {
        this.applicationProvider = applicationProvider;
        this.apiProvider = apiProvider;
    }

    @Override
    public Object get() {
        return createMoreViewModel();
    }

    public MoreViewModel createMoreViewModel() {
        MoreViewModel moreViewModel = new MoreViewModel(applicationProvider.get());
        // missionApi is assigned before initializeViewModel, so loadMenu runs with the repository
        // already in place.
        MoreViewModelInjector.injectMissionApi(moreViewModel, apiProvider.get());
        MoreViewModelInjector.initializeViewModel(moreViewModel);
        return moreViewModel;
    }

    /**
     * Static constructor helper that wraps the same two providers.
     */
    public static MoreViewModelCreator create(Provider<Application> applicationProvider, Provider<MissionRepository> apiProvider) {
        return new MoreViewModelCreator(applicationProvider, apiProvider);
    }
}
