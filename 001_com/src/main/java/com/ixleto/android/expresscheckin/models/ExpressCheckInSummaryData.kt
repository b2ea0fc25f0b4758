/*
 * Immutable holder that gathers what an express check-in summary needs in one value: the flights
 * being checked in, the passengers, a callback that receives the chosen passengers, passport
 * state, eligibility flags, the baggage cart, optional upsell, advisory and trip data, and styling
 * tokens.
 */
package com.ixleto.android.expresscheckin.models

import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn
import com.ixleto.android.models.baggage.PassengersBaggageCart
import com.ixleto.android.models.passport.PassportVerificationState
import com.ixleto.android.models.promotion.SeatUpsell
import com.ixleto.android.models.seatupsell.Option
import com.ixleto.android.ui.theme.typography.AlaskaTypography

/**
 * Only the flights, passengers, selectedPassengers callback, passport state, isNonRev and
 * isInternational must be passed; the rest default to false, null, an empty cart, an empty map or
 * default typography. Because selectedPassengers is a function, the generated equals compares it
 * by lambda identity, so two otherwise identical instances built with different lambdas are
 * unequal.
 */
data class ExpressCheckInSummaryData(
    val currentFlightsToCheckIn: List<ReservationForCheckIn.Flight>,
    val passengers: List<ReservationForCheckIn.Flight.Passenger>,
    val selectedPassengers: (List<ReservationForCheckIn.Flight.Passenger>) -> Unit,
    val currentFlightSelected: ReservationForCheckIn.Flight? = null,
    val passportVerificationState: PassportVerificationState,
    val isNonRev: Boolean,
    val isInternational: Boolean,
    val hasUSInboundFlight: Boolean = false,
    val isEligibleToAddBags: Boolean = false,
    val isEligibleForSeatUpsellMerchTile: Boolean = false,
    val isEligibleToAddLapInfant: Boolean = false,
    val baggageCart: PassengersBaggageCart = PassengersBaggageCart(),
    val seatUpsell: SeatUpsell? = null,
    val advisories: List<Option>? = null,
    val colorToken: Map<String, String?> = mapOf(),
    val typographyToken: AlaskaTypography = AlaskaTypography(),
    val tripInfo: ExpressCheckinTripInfo? = null
)
