/*
 * Holds a loyalty member's name, number, point balances, tier and milestone details as one
 * serializable value, with every field optional.
 */
package models.loyalty.membership

import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so kotlinx.serialization treats each key as
 * optional: input lacking any field still decodes, and that field reads as null.
 */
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

    val isValid: Boolean? = null,

    val startDate: String? = null,

    val availablePoints: Int? = null,

    val oneWorldTier: String? = null,

    val tierCode: TierCode? = null,

    val tierDescription: String? = null,

    val nextTier: NextTier? = null,

    val nextMilestone: NextMilestone? = null,

    val millionMilerRank: String? = null,

    val howTier: String? = null,

    val tierEndDate: String? = null,

    val lifetimePoints: Int? = null
)
