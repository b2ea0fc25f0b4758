/*
 * Defines the kotlinx.serialization request body for adding bags, where per-passenger bag lists
 * sit beside passenger details.
 */
package models.addBags

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The cardId property is read and written under the JSON key cartId.
 */
@Serializable
data class AddBagsRequest(
    @SerialName("cartId")
    val cardId: String?,
    val confirmationCode: String,
    val departureAirportCode: String,
    val lastName: String,
    val passengerBags: List<PassengerBags>,
    val passengers: List<Passenger>,
    val version: Int
) {
    @Serializable
    data class PassengerBags(
        val bags: List<PassengerBag>,
        val nameRefNumber: String?
    )

    @Serializable
    data class PassengerBag(
        val bagType: String
    )

    /**
     * lapInfant is kept as a raw JsonElement, so it accepts any JSON shape, or null.
     */
    @Serializable
    data class Passenger(
        val firstName: String,
        val lapInfant: JsonElement?,
        val lastName: String,
        val nameRefNumber: String
    )
}
