/*
 * Builds a BackupApi for Dagger by taking a Context, AppDatabase, ApiProvider, RequestHeaders and
 * FileDownloader from five providers and passing them to ProvidersModule.provideBackupRepository.
 * The static provideBackupManager does the build, so code that already holds the five objects can
 * skip the factory. Nothing is cached, so each get() makes a fresh module call.
 */
package com.cyvotor.pablo.di.database;

import android.content.Context;

import com.cyvotor.pablo.api.ApiProvider;
import com.cyvotor.pablo.api.AppDatabase;
import com.cyvotor.pablo.api.RequestHeaders;
import com.cyvotor.pablo.api.backup.BackupApi;
import com.cyvotor.pablo.network.FileDownloader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BackupProviderFactory implements Factory<BackupApi> {
    private final Provider<Context> context;
    private final Provider<AppDatabase> database;
    private final Provider<ApiProvider> apiClient;
    /**
     * Despite its name, this field holds the RequestHeaders provider; the ApiProvider is kept in
     * apiClient.
     */
    private final Provider<RequestHeaders> apiService;
    private final Provider<FileDownloader> networkClient;

    public BackupProviderFactory(Provider<Context> contextProvider, Provider<AppDatabase> databaseProvider, Provider<ApiProvider> apiClientProvider, Provider<RequestHeaders> apiServiceProvider, Provider<FileDownloader> networkClient) {
        this.context = contextProvider;
        this.database = databaseProvider;
        this.apiClient = apiClientProvider;
        this.apiService = apiServiceProvider;
        this.networkClient = networkClient;
    }

    @Override
    public BackupApi get() {
        // Providers are read in the same order as provideBackupManager's parameters, so a new
        // dependency must take the same slot in both.
        return provideBackupManager(this.context.get(), this.database.get(), this.apiClient.get(), this.apiService.get(), this.networkClient.get());
    }

    public static BackupProviderFactory create(Provider<Context> contextProvider, Provider<AppDatabase> databaseProvider, Provider<ApiProvider> apiClientProvider, Provider<RequestHeaders> apiServiceProvider, Provider<FileDownloader> networkClient) {
        return new BackupProviderFactory(contextProvider, databaseProvider, apiClientProvider, apiServiceProvider, networkClient);
    }

    public static BackupApi provideBackupManager(Context context, AppDatabase db, ApiProvider backupApi, RequestHeaders apiService, FileDownloader networkClient) {
        // checkNotNull throws a NullPointerException with this message when the module returns
        // null, so get() either hands back a BackupApi or fails at once.
        return Preconditions.checkNotNull(ProvidersModule.provideBackupRepository(context, db, backupApi, apiService, networkClient), "Cannot return null from a non-@Nullable @Provides method");
    }
}
