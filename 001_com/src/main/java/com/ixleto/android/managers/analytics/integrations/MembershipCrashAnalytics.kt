package com.ixleto.android.managers.analytics.integrations

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.CrashAnalytics

/**
 * Sends the loyalty module's exceptions to the app's Crashlytics, as non-fatal reports.
 */
class MembershipCrashAnalytics : CrashAnalytics {
    override fun recordException(exception: Exception) {
        FirebaseCrashlytics.getInstance().recordException(exception)
    }
}
