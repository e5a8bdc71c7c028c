/*
 * Builds a CouponBO for Dagger from seven objects: a Context, AppDatabase, ApiProvider,
 * RequestHeaders, LoginStore, AdvantageManager and AccountBO. get() reads each of the seven
 * providers once per call, in that order. It hands the values to
 * ProvidersModule.provideCouponService through the static provideCouponRepository, which callers
 * already holding the objects can use directly. The CouponBO it yields is one of the inputs
 * ShopProviderFactory takes.
 */
package com.cyvotor.pablo.di.database;

import android.content.Context;

import com.cyvotor.pablo.account.AccountBO;
import com.cyvotor.pablo.api.ApiProvider;
import com.cyvotor.pablo.api.AppDatabase;
import com.cyvotor.pablo.api.RequestHeaders;
import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.api.user.LoginStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CouponProviderFactory implements Factory<CouponBO> {
    private final Provider<Context> context;
    private final Provider<AppDatabase> database;
    private final Provider<ApiProvider> apiClient;
    private final Provider<RequestHeaders> apiService;
    /**
     * Holds the LoginStore provider; the constructor and create receive it under the name
     * appPreferences.
     */
    private final Provider<LoginStore> userRepository;
    private final Provider<AdvantageManager> advantageRepository;
    private final Provider<AccountBO> accountBO;

    public CouponProviderFactory(Provider<Context> contextProvider, Provider<AppDatabase> databaseProvider, Provider<ApiProvider> apiClientProvider, Provider<RequestHeaders> apiServiceProvider, Provider<LoginStore> appPreferences, Provider<AdvantageManager> advantageProvider, Provider<AccountBO> accountBOProvider) {
        this.context = contextProvider;
        this.database = databaseProvider;
        this.apiClient = apiClientProvider;
        this.apiService = apiServiceProvider;
        this.userRepository = appPreferences;
        this.advantageRepository = advantageProvider;
        this.accountBO = accountBOProvider;
    }

    @Override
    public CouponBO get() {
        // This argument order must stay in step with the constructor, create,
        // provideCouponRepository and the module method, since all of them list the seven
        // dependencies in the same sequence.
        return provideCouponRepository(this.context.get(), this.database.get(), this.apiClient.get(), this.apiService.get(), this.userRepository.get(), this.advantageRepository.get(), this.accountBO.get());
    }

    public static CouponProviderFactory create(Provider<Context> contextProvider, Provider<AppDatabase> databaseProvider, Provider<ApiProvider> apiClientProvider, Provider<RequestHeaders> apiServiceProvider, Provider<LoginStore> appPreferences, Provider<AdvantageManager> advantageProvider, Provider<AccountBO> accountBOProvider) {
        return new CouponProviderFactory(contextProvider, databaseProvider, apiClientProvider, apiServiceProvider, appPreferences, advantageProvider, accountBOProvider);
    }

    /**
     * The parameter named backupApi carries the ApiProvider, and appPreferences carries the
     * LoginStore.
     */
    public static CouponBO provideCouponRepository(Context context, AppDatabase db, ApiProvider backupApi, RequestHeaders apiService, LoginStore appPreferences, AdvantageManager advantageRepository, AccountBO accountBO) {
        // checkNotNull throws a NullPointerException with this message if provideCouponService
        // returns null.
        return Preconditions.checkNotNull(ProvidersModule.provideCouponService(context, db, backupApi, apiService, appPreferences, advantageRepository, accountBO), "Cannot return null from a non-@Nullable @Provides method");
    }
}
