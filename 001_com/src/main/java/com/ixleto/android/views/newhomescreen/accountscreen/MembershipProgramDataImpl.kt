package com.ixleto.android.views.newhomescreen.accountscreen

import com.solbetix.loyaltymembership_module_android.interfaces.models.MembershipProgramData

/**
 * Internal to the app module (AccountsScreenDetails builds it); as a data class, instances compare
 * equal by the three fields.
 */
internal data class MembershipProgramDataImpl(
    override val loyaltyNumber: String,
    override val loyaltyTier: String,
    override val oneWorldStatus: String,
) : MembershipProgramData
