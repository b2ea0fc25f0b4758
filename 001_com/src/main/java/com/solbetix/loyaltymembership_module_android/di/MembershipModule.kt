/*
 * Wires the loyalty membership feature into Koin. Network, CMS, status, sign-up and login
 * services, the content card repository and its mapper, Auth0 objects and analytics are registered
 * as singletons. Each screen's ViewModel is a factory, so every request builds a new one. Each
 * get() resolves a dependency by type when a definition is first requested, so the order of
 * declarations in the block does not matter. Types requested here but not declared in this block,
 * such as Logger and ConfigurationProvider, have to come from another module started in the same
 * Koin application.
 */
package com.solbetix.loyaltymembership_module_android.di

import com.solbetix.loyaltymembership_module_android.auth.UnifiedAuthService
import com.solbetix.loyaltymembership_module_android.di.services.DefaultHttpClientProvider
import com.solbetix.loyaltymembership_module_android.enviroment.AppConfigProvider
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.Analytics
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.AnalyticsService
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.CrashAnalytics
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.DefaultAnalyticsService
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.TealiumAnalytics
import com.solbetix.loyaltymembership_module_android.infrastructure.logging.Logger
import com.solbetix.loyaltymembership_module_android.repository.ContentCardMapper
import com.solbetix.loyaltymembership_module_android.repository.DefaultContentCardRepository
import com.solbetix.loyaltymembership_module_android.repository.ResourceProvider
import com.solbetix.loyaltymembership_module_android.repository.interfaces.ContentCardMapperInterface
import com.solbetix.loyaltymembership_module_android.repository.interfaces.ContentCardRepository
import com.solbetix.loyaltymembership_module_android.viewModels.account.AccountPageViewModel
import com.solbetix.loyaltymembership_module_android.viewModels.account.benefits.StatusBenefitsPageViewModel
import com.solbetix.loyaltymembership_module_android.viewModels.content.ContentCardListViewModel
import com.solbetix.loyaltymembership_module_android.viewModels.landingpage.LoyaltyLandingPageViewModel
import com.solbetix.loyaltymembership_module_android.viewModels.membership.MembershipStatusViewModel
import com.solbetix.loyaltymembership_module_android.viewModels.rewards.RewardsViewModel
import com.solbetix.loyaltymembership_module_android.viewModels.signUp.SignUpFormViewModel
import com.auth0.android.Auth0
import com.auth0.android.authentication.storage.SecureCredentialsManager
import com.auth0.android.authentication.storage.SharedPreferencesStorage
import interfaces.AuthenticationService
import interfaces.CmsServiceInterface
import interfaces.ConfigurationProvider
import interfaces.HttpClientProvider
import interfaces.LoyaltyLoginService
import interfaces.LoyaltyMembershipStatusService
import interfaces.LoyaltySignUpService
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import services.CmsService
import services.DefaultLoyaltyLoginService
import services.DefaultLoyaltyMembershipStatusService
import services.DefaultLoyaltySignUpService

/**
 * Koin module for dependency injection of the loyalty membership services and ViewModels.
 *
 * Provides the singleton services and factory ViewModels used by the loyalty
 * membership UI components. Requires an Android context to be registered with Koin.
 */
val membershipModule = module {

    // Services
    single<HttpClientProvider> { DefaultHttpClientProvider() }

    single<CmsServiceInterface> { CmsService() }


    // The status, sign-up and login services each receive the one HttpClientProvider singleton
    // plus a ConfigurationProvider from the graph, so all three share a single client provider for
    // the app's lifetime.
    single<LoyaltyMembershipStatusService> {
        DefaultLoyaltyMembershipStatusService(
            httpClientProvider = get(),
            configurationProvider = get()
        )
    }

    single<LoyaltySignUpService> {
        DefaultLoyaltySignUpService(
            httpClientProvider = get(),
            configurationProvider = get()
        )
    }

    single<LoyaltyLoginService> {
        DefaultLoyaltyLoginService(
            httpClientProvider = get(),
            configurationProvider = get()
        )
    }

    // Repositories
    single<ContentCardRepository> {
        // The mapper this repository needs is declared after it. This still works because Koin
        // builds a single on its first get(), not in declaration order.
        DefaultContentCardRepository(
            cmsService = get(),
            logger = get(),
            contentCardMapper = get()
        )
    }

    single<ContentCardMapperInterface> {
        ContentCardMapper()
    }

    single<UnifiedAuthService> {
        // manualCredentialsManager has to use the named("manual") qualifier, because this module
        // declares no unqualified SecureCredentialsManager for a plain get() to find.
        UnifiedAuthService(
            authenticationService = get(),
            manualCredentialsManager = get(named("manual")),
            logger = get()
        )
    }

    single<Auth0> {
        // Client ID and domain are read from AppConfigProvider only when this singleton is first
        // built, and those values stay for the instance's lifetime.
        Auth0.getInstance(
            get<AppConfigProvider>().authClientId,
            get<AppConfigProvider>().domain
        )
    }

    single<SharedPreferencesStorage> {
        // This unqualified storage uses the default preferences file. The "manual" credentials
        // manager below does not reuse it and builds its own named storage inline.
        SharedPreferencesStorage(androidContext())
    }
    // Credentials manager for manual auth flows, kept in its own "manual_credentials" storage
    single<SecureCredentialsManager>(
        qualifier = named("manual")
    ) {
        // The middle argument is resolved by its parameter type from the graph. androidContext()
        // fails at creation time if Koin was started without an Android context.
        SecureCredentialsManager(
            androidContext(),
            get(),
            SharedPreferencesStorage(androidContext(), "manual_credentials")
        )
    }

    single<ResourceProvider> {
        ResourceProvider(androidContext())
    }

    // ViewModels
    factory<MembershipStatusViewModel> {
        // Being a factory, each injection yields a fresh ViewModel, while its dependencies are
        // shared singletons. So the status, sign-up and landing page ViewModels all see the same
        // UnifiedAuthService instance.
        MembershipStatusViewModel(
            loyaltyService = get(),
            unifiedAuthService = get(),
            logger = get(),
            analyticsService = get()
        )
    }

    factory<SignUpFormViewModel> {
        SignUpFormViewModel(
            loyaltySignUpService = get(),
            loyaltyLoginService = get(),
            unifiedAuthService = get(),
            resourceProvider = get(),
            logger = get(),
            analyticsService = get()
        )
    }

    factory<LoyaltyLandingPageViewModel> {
        LoyaltyLandingPageViewModel(
            configProvider = get(),
            authenticationService = get(),
            logger = get(),
            unifiedAuthService = get(),
            analyticsService = get()
        )
    }

    factory<ContentCardListViewModel> {
        ContentCardListViewModel(
            contentCardRepository = get(),
            logger = get(),
            analyticsService = get()
        )
    }

    factory<AccountPageViewModel> {
        AccountPageViewModel(
            resourceProvider = get()
        )
    }

    factory<RewardsViewModel> {
        RewardsViewModel(
            logger = get(),
            analyticsService = get()
        )
    }

    factory<StatusBenefitsPageViewModel> {
        StatusBenefitsPageViewModel(
            logger = get()
        )
    }

    // Tealium-backed tracking is bound to the Analytics interface so that DefaultAnalyticsService
    // below can depend on the abstraction rather than the concrete class.
    single<Analytics> {
        TealiumAnalytics(
            configProvider = get()
        )
    }
    // Every ViewModel that takes analyticsService receives this one instance, which combines the
    // Analytics binding above with a CrashAnalytics resolved from the graph.
    single<AnalyticsService> {
        DefaultAnalyticsService(
            analytics = get(),
            crashAnalytics = get()
        )
    }
}
