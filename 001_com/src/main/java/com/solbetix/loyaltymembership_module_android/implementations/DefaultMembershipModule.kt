/*
 * Exposes the membership program screen as a Composable: ModularProgramView passes the program
 * data and a Koin-injected AnalyticsLogging to InternalModularProgramView. Koin resolves the
 * logger lazily on first access, so an AnalyticsLogging definition must be registered before the
 * view is first composed.
 */
package com.solbetix.loyaltymembership_module_android.implementations

import androidx.compose.runtime.Composable

import com.solbetix.loyaltymembership_module_android.features.account.details.InternalModularProgramView
import com.solbetix.loyaltymembership_module_android.interfaces.AnalyticsLogging
import com.solbetix.loyaltymembership_module_android.interfaces.MembershipModule
import com.solbetix.loyaltymembership_module_android.interfaces.models.MembershipProgramData

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Default implementation of MembershipModule.
 */
class DefaultMembershipModule : MembershipModule, KoinComponent {

    // Get the AnalyticsLogging from Koin
    private val analyticsService: AnalyticsLogging by inject()

    @Composable
    override fun ModularProgramView(data: MembershipProgramData) {
        InternalModularProgramView(
            data = data,
            logging = analyticsService
        )
    }
}
