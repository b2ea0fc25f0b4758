package com.ixleto.android.core

import android.app.Application
import com.ixleto.android.network.getNetworkModule
import com.ixleto.android.repository.designtoken.di.designTokenModule
import com.ixleto.android.theme.di.themeModule
import com.ixleto.android.ui.theme.colors.di.colorTokensModule
import com.ixleto.android.ui.theme.components.di.componentsModule
import com.ixleto.android.ui.theme.dimensions.di.dimensionsModule
import com.ixleto.android.ui.theme.manager.di.themeManagerModule
import com.ixleto.android.ui.theme.typography.di.alaskaTypographyModule
import com.solbetix.loyaltymembership_module_android.di.membershipModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/**
 * Starts Koin for the application. Called from AlaskaApplication.onCreate before anything asks
 * Koin for a dependency.
 */
object Inject {

    /**
     * Any running Koin is stopped first: a process can create more than one Application (tests
     * start a new one for each run), and Koin allows one global container at a time.
     *
     * The loyalty module and the network module both bind HttpClientProvider and
     * LoyaltyMembershipStatusService, so overrides are allowed; the network module is loaded after
     * the loyalty module, so the app's own Ktor client (shared engine, timeouts) serves both.
     */
    fun initKoin(application: Application) {
        stopKoin()
        startKoin {
            allowOverride(true)
            androidContext(application)
            modules(
                membershipModule,
                getNetworkModule(),
                colorTokensModule,
                componentsModule,
                dimensionsModule,
                themeManagerModule,
                alaskaTypographyModule,
                themeModule,
                designTokenModule,
                appModule,
            )
        }
    }
}
