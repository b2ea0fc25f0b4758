/*
 * Declares the contract for getting loyalty membership status as a flow of network results,
 * including loading and error states.
 */
package com.ixleto.android.managers.loyalty.remote

import com.ixleto.android.utils.NetworkResult
import kotlinx.coroutines.flow.Flow
import models.loyalty.membership.LoyaltyMembershipStatus

interface LoyaltyMembershipStatusRemoteManager {
    fun getLoyaltyMembershipStatus(): Flow<NetworkResult<LoyaltyMembershipStatus>>
}
