package com.ixleto.android.views.newhomescreen.accountscreen

import com.solbetix.loyaltymembership_module_android.interfaces.models.MembershipProgramData

/**
 * Private to this file, so only code here can build it; as a data class, instances compare equal
 * by the three fields.
 */
private data class MembershipProgramDataImpl(
    override val loyaltyNumber: String,
    override val loyaltyTier: String,
    override val oneWorldStatus: String,
) : MembershipProgramData
