package models.reservation_details

import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so a payload that omits any field still
 * decodes, and null means "not sent" rather than false. The passengers and tickets lists also
 * accept null elements, so callers must filter them before use.
 */
@Serializable
data class ReservationDetailsResponse(
    val dapUpdateTimestamp: String? = null,
    val hasGovernmentFare: Boolean? = null,
    val hasGuestPass: Boolean? = null,
    val hasNoGoTicketStatus: Boolean? = null,
    val hasTripInsurance: Boolean? = null,
    val isAFB: Boolean? = null,
    val isCompanionFare: Boolean? = null,
    val isDeadHead: Boolean? = null,
    val isDirectorTravel: Boolean? = null,
    val isDynamicWaiverEligible: Boolean? = null,
    val isEasyBiz: Boolean? = null,
    val isExpediaVacationPackage: Boolean? = null,
    val isGoldGuestUpgradeEligible: Boolean? = null,
    val isGroupBooking: Boolean? = null,
    val isIBE: Boolean? = null,
    val isLinkedReservation: Boolean? = null,
    val isMinorMissingEmergencyContact: Boolean? = null,
    val isOnFailureQueue: Boolean? = null,
    val isOnPretendItsPurchasedQueue: Boolean? = null,
    val isOptedInForFirstClassUpgrade: Boolean? = null,
    val isOptedInForPremiumClassUpgrade: Boolean? = null,
    val isTicketTimeLimitSet: Boolean? = null,
    val isUpgradeEligible: Boolean? = null,
    val itinerary: Itinerary? = null,
    val paidSsrDetails: PaidSsrDetails? = null,
    val passengers: List<Passenger?>? = null,
    val promoDiscountCode: String? = null,
    val reservationScheduleChangeDetails: ReservationScheduleChangeDetails? = null,
    val reservationURLs: ReservationURLs? = null,
    val tickets: List<Ticket?>? = null,
)
