/*
 * Holds one snapshot of loading membership status: a busy flag, a failure, or the loaded status.
 */
package com.solbetix.loyaltymembership_module_android.model.membership

import models.loyalty.membership.LoyaltyMembershipStatus

data class MembershipStatusUIState(
    val isLoading: Boolean = false,
    val error: Exception? = null,
    val loyaltyMembershipStatus: LoyaltyMembershipStatus? = null
)
