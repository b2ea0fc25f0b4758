/*
 * Holds the result of an express check-in boarding-pass request and converts its bag details into
 * the shared Bags and PassengerFlight models. Both conversions read passengerBagDetails at call
 * time, and it is a var, so their output follows whatever value it holds then; neither result is
 * cached.
 */
package com.ixleto.android.expresscheckin.models

import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn
import com.ixleto.android.models.BagRoutings
import com.ixleto.android.models.Bags
import com.ixleto.android.models.PassengerFlight
import com.ixleto.android.models.error.ErrorModel

data class ExpressCheckInBoardingPassesResponse(
    val isFromCheckin: Boolean? = null,
    val requiredPaymentCartId: String? = null,
    val errorDetails: ErrorModel.ErrorDetail? = null,
    val boardingPasses: List<ExpressCheckInBoardingPass>? = null,
    var passengerBagDetails: PassengerBagDetails? = null,
    val boardingPassAlertMessage: String? = null,
    val reservationForCheckIn: ReservationForCheckIn? = null
) {
    /**
     * Returns an empty list when passengerBagDetails is null. Every bag gets the full routing list
     * built from bridaViaRoutings.
     */
    fun passengerBagDetailsToReservationBags(): List<Bags> {
        return passengerBagDetails?.let {
            // Routings are built once, and that same list instance is assigned to every Bags
            // entry.
            it.bridaViaRoutings.map { bagRouting ->
                BagRoutings().apply {
                    this.airlineCode = bagRouting.airlineCode
                    this.flightNumber = bagRouting.flightNumber
                    this.departureAirportCode = bagRouting.departureAirportCode
                    this.arrivalAirportCode = bagRouting.arrivalAirportCode
                }
            }.let { bagRoutings ->
                // One Bags entry per tag number, owned by the first passenger holding that tag
                it.passengerBridaVia.flatMap { tag -> tag.bridaViaV2Numbers }.flatMap { bridaViaNumber ->
                    listOfNotNull(
                        it.passengerBridaVia.find { bridaViaNumber in it.bridaViaV2Numbers }?.let { bridaVia ->
                            Bags().apply {
                                this.bagRoutings = bagRoutings
                                this.firstName = bridaVia.firstName
                                this.lastName = bridaVia.lastName
                                // The one tag number fills both tagNumber and tagNumberV2.
                                this.tagNumber = bridaViaNumber
                                this.tagNumberV2 = bridaViaNumber
                                // The destination and check-in airports come from the bag details
                                // as a whole, not from any single routing leg.
                                this.destinationAirportCode = it.arrivalAirportCode
                                this.checkinAirportCode = it.checkinAirportCode
                            }
                        }
                    )
                }
            }
        } ?: emptyList()
    }

    /**
     * One entry per passengerBridaVia, counting its V2 tag numbers; a passenger with two tag numbers
     * gets numberOfBags = 2.
     */
    fun getPassengersTotalBags(): List<PassengerFlight> {
        return passengerBagDetails?.passengerBridaVia?.map {
            PassengerFlight().apply {
                // The passenger id is taken from nameRefNumber. A null passengerBagDetails gives
                // an empty list.
                this.passengerId = it.nameRefNumber
                this.numberOfBags = it.bridaViaV2Numbers.size
            }
        } ?: emptyList()
    }
}
