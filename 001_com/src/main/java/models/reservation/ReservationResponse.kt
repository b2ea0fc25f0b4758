/*
 * Describes a reservation payload as a kotlinx.serialization data class, binding each PascalCase
 * JSON key to a camelCase property through @SerialName. Renaming a property therefore leaves the
 * wire format unchanged, while editing a @SerialName string changes which key is read and written.
 * Nested lists and objects are decoded by the serializers of Passenger, Trip, PassengerFlight,
 * Bag, Airport and TripDestination.
 */
package models.reservation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable but has no default, so with a default Json instance each key must
 * still appear in the input, though its value may be null. A missing key fails decoding unless the
 * Json instance sets explicitNulls to false. A JSON null becomes a Kotlin null, not an empty list
 * or false.
 */
@Serializable
data class ReservationResponse(
    @SerialName("ConfirmationCode") val confirmationCode: String?,
    @SerialName("Passengers") val passengers: List<Passenger>?,
    @SerialName("Trips") val trips: List<Trip>?,
    @SerialName("PassengerFlights") val passengerFlights: List<PassengerFlight>?,
    @SerialName("Bags") val bags: List<Bag>?,
    @SerialName("CanAddFrequentFlyerNumbers") val canAddFrequentFlyerNumbers: Boolean?,
    @SerialName("ContactTracingStatus") val contactTracingStatus: String?,
    @SerialName("HasCanceledSegment") val hasCanceledSegment: Boolean?,
    @SerialName("HasLinkedReservations") val hasLinkedReservations: Boolean?,
    @SerialName("HasNonASConfirmationCode") val hasNonASConfirmationCode: Boolean?,
    @SerialName("HighestTierStatus") val highestTierStatus: String?,
    @SerialName("IsAmadeusReservation") val isAmadeusReservation: Boolean?,
    @SerialName("IsAward") val isAward: Boolean?,
    @SerialName("IsDirectorBenefitsTravel") val isDirectorBenefitsTravel: Boolean?,
    @SerialName("IsEasyBiz") val isEasyBiz: Boolean?,
    @SerialName("IsGuestPass") val isGuestPass: Boolean?,
    @SerialName("IsInternational") val isInternational: Boolean?,
    @SerialName("IsNonRev") val isNonRev: Boolean?,
    @SerialName("IsNonRevPositiveSpace") val isNonRevPositiveSpace: Boolean?,
    @SerialName("IsOALCheckIn") val isOALCheckIn: Boolean?,
    @SerialName("IsPurchased") val isPurchased: Boolean?,
    @SerialName("IsRevenue") val isRevenue: Boolean?,
    @SerialName("IsUMNR") val isUMNR: Boolean?,
    @SerialName("LastModifiedDateTime") val lastModifiedDateTime: String?,
    @SerialName("NextStopoverDestination") val nextStopoverDestination: Airport?,
    @SerialName("ReservationPushTags") val reservationPushTags: List<String>?,
    @SerialName("ShowExpressCheckIn") val showExpressCheckIn: Boolean?,
    @SerialName("ShowExpressViewBoardingDocs") val showExpressViewBoardingDocs: Boolean?,
    @SerialName("TierStatuses") val tierStatuses: String?,
    @SerialName("TripSource") val tripSource: String?,
    @SerialName("TripDestination") val tripDestination: TripDestination?,
)
