/*
 * Declares the request that fetches a membership wallet pass for a user identified by a JWT.
 */
package com.ixleto.android.repository.digitalmembershipcard

import com.ixleto.android.models.digitalmembershipcard.AddToWalletRequest
import com.ixleto.android.repository.base.BaseRepository

interface DigitalMembershipCardRepository : BaseRepository {
    suspend fun getMembershipPass(jwt: String, addToWallet: AddToWalletRequest)
}
