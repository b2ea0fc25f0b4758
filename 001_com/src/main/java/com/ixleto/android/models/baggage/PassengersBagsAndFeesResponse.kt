/*
 * Builds each passenger's baggage choices by joining the fee entries in this response with the
 * reservation's passengers and their bag tags, matched on nameRefNumber. Matched entries are
 * changed in place, so the stored passengerBagsAndFees keeps these changes after the call.
 */
package com.ixleto.android.models.baggage

import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn
import com.ixleto.android.models.error.ErrorModel

data class PassengersBagsAndFeesResponse(
    val errorDetails: ErrorModel.ErrorDetail? = null,
    var passengerBagsAndFees: List<PassengerBaggageItem> = emptyList()
) {
    /**
     * The result follows the order of passengers, and a null passengers list gives an empty list.
     */
    fun getPassengersBagsAndFeesSelection(
        passengers: List<ReservationForCheckIn.Flight.Passenger>?,
        passengerBagTags: List<ReservationForCheckIn.PassengerBridaVia>?
    ) = passengers?.map { passenger ->
        passengerBagsAndFees.find { it.nameRefNumber == passenger.nameRefNumber }
            ?.also { matchedItem ->
                matchedItem.firstName = passenger.firstName
                matchedItem.lastName = passenger.lastName
                // The zero option goes first, so position 0 means no bags.
                matchedItem.bagFees.add(0, BaggageItem.zeroBaggageItemPlaceHolder)
                matchedItem.existingBaggageCount =
                    passengerBagTags?.find { matchedItem.nameRefNumber == it.nameRefNumber }?.getBagCount()
                // Quantity equals position: the placeholder gets 0, the first fee 1, the second 2.
                matchedItem.bagFees.forEachIndexed { index, bag ->
                    bag.quantity = index
                }
                // Drops options below the bags already held. Quantities 0–3 with a count of 2
                // leave 2 and 3, and 2 is marked saved. A count at or past the list size keeps
                // only the last option.
                matchedItem.existingBaggageCount?.let {
                    matchedItem.bagFees =
                        matchedItem.bagFees.subList(it.coerceAtMost(matchedItem.bagFees.size - 1), matchedItem.bagFees.size)
                    matchedItem.bagFees.first().isLocallySaved = true
                }

            } ?: let {
            // A passenger with no fee entry gets only the zero option; their existing count is
            // stored but does not trim the list.
            PassengerBaggageItem(
                firstName = passenger.firstName,
                lastName = passenger.lastName,
                nameRefNumber = passenger.nameRefNumber,
                bagFees = mutableListOf(BaggageItem.zeroBaggageItemPlaceHolder),
                existingBaggageCount = passengerBagTags?.find { passenger.nameRefNumber == it.nameRefNumber }?.getBagCount()
            )
        }
    } ?: emptyList()
}
