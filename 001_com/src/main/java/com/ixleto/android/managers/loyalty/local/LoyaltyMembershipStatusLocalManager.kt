/*
 * Suspend contract for reading, saving and deleting the locally stored loyalty membership status;
 * reads may yield null.
 */
package com.ixleto.android.managers.loyalty.local

import models.loyalty.membership.LoyaltyMembershipStatus

interface LoyaltyMembershipStatusLocalManager {
    suspend fun getLoyaltyMembershipStatus(): LoyaltyMembershipStatus?
    suspend fun saveLoyaltyMembershipStatus(loyaltyMembershipStatus: LoyaltyMembershipStatus?)
    suspend fun deleteLoyaltyMembershipStatus()
}
