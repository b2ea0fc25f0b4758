/*
 * Holds one passenger's boarding pass data for kotlinx.serialization, with identity, loyalty and
 * status fields, flight segments and optional lap infant details.
 */
package models.checkin.boardingpass

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent keys decode to null, or an empty list for the two lists,
 * though an explicit null still gives null; the input key paxContainsASD fills paxContainsAsd.
 */
@Serializable
data class MultiPass(
    val firstName: String?                    = null,
    val lastName: String?                     = null,
    val pnr: String?                          = null,
    val tsaPre: Boolean?                      = null,
    val loyaltyNumber: String?                = null,
    val alaskaStatus: String?                 = null,
    val oneworldStatus: String?               = null,
    val serviceRequests: List<String>?        = emptyList(),
    val overallBarcode: String?               = null,
    val departureDate: String?                = null,
    val hasLapInfant: Boolean?                = null,
    val segments: List<MultiPassSegment>?     = emptyList(),
    val lapInfant: LapInfant?                 = null,
    val loyaltyAirlineCode: String?           = null,
    val isGroupBooking: Boolean?              = null,
    val biometricOptIn: Boolean?              = null,
    @SerialName("paxContainsASD") val paxContainsAsd: Boolean? = null,
    val nameRefNumber: String?                = null
)
