/*
 * Data-class implementation of MembershipProgramData, giving its three strings value equality and
 * copy support.
 */
package com.solbetix.loyaltymembership_module_android.model.account

import com.solbetix.loyaltymembership_module_android.interfaces.models.MembershipProgramData

data class UserProgramData(
    override val loyaltyNumber: String,
    override val loyaltyTier: String,
    override val oneWorldStatus: String
)  : MembershipProgramData;
