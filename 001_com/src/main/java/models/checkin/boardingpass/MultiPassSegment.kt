/*
 * Holds one flight segment's boarding-pass data as an immutable, serializable value in which every
 * property is optional, so decoded input may omit any key and still produce an instance.
 */
package models.checkin.boardingpass

import kotlinx.serialization.Serializable

@Serializable
data class MultiPassSegment @JvmOverloads constructor(
    val operatingCarrier: String? = null,
    val operatingFlightNumber: String? = null,
    val classOfService: String? = null,
    val gate: String? = null,
    val boardingTime: String? = null,
    val departureTime: String? = null,
    val seatingGroup: String? = null,
    val seat: String? = null,
    val departureAirportCode: String? = null,
    val departureCity: String? = null,
    val arrivalAirportCode: String? = null,
    val arrivalCity: String? = null,
    val barcodeString: String? = null,
    val flightDate: String? = null,
    val explanatoryText: String? = null,
    val disclosureText: String? = null,
    val documentType: String? = null,
    val exitRow: Boolean? = null,
    val wallet: Wallet? = null,
    val asdType: String? = null,
    val ticketNumber: String? = null,
    val nrsa: Boolean? = null,
    val bookingTypes: List<String>? = emptyList(),
    val hasDocvAdded: Boolean? = null,
    val operatingCarrierFullName: String? = null,
    val operatingCarrierShortName: String? = null,
    val operatingCarrierLocator: String? = null,
    val brandAirlineName: String? = null,
    val brandAirlineCode: String? = null,
    val departureTerminal: String? = null,
)
