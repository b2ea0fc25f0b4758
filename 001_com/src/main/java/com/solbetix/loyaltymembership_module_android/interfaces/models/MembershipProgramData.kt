/*
 * Read-only contract carrying a member's loyalty number, tier and status strings.
 */
package com.solbetix.loyaltymembership_module_android.interfaces.models

interface MembershipProgramData
{
    val loyaltyNumber: String
    val loyaltyTier: String
    val oneWorldStatus: String
}
