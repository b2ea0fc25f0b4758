/*
 * Holds a loyalty member's name, number, points, type, status and flags as a kotlinx-serializable
 * record; each field defaults to null, so input missing a field still decodes.
 */
package models.loyaltyMembership

import kotlinx.serialization.Serializable
import models.loyalty.membership.MemberStatus

@Serializable
data class LoyaltyMembershipStatus(
    val firstName: String? = null,
    val lastName: String? = null,
    val loyaltyNumber: String? = null,
    val points: Int? = null,
    val previousYearStatusPoints: Int? = null,
    val memberType: String? = null,
    val memberStatus: MemberStatus? = null,
    val fraudAlertFlag: Boolean? = null,
    val isValid: Boolean? = null
)
