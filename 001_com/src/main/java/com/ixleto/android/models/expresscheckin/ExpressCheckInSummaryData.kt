/*
 * Gathers everything an express check-in summary needs in one immutable value: the flights and
 * passengers to check in, the passport verification state, the trip and eligibility flags, the
 * baggage cart, seat upsell data, advisories and styling tokens. Passenger selection goes back to
 * the caller through a callback field rather than being stored here.
 */
package com.ixleto.android.models.expresscheckin

import com.ixleto.android.models.baggage.PassengersBaggageCart
import com.ixleto.android.models.expresscheckin.entity.ReservationForCheckIn
import com.ixleto.android.models.passport.PassportVerificationState
import com.ixleto.android.models.promotion.SeatUpsell
import com.ixleto.android.models.seatupsell.Option
import com.ixleto.android.ui.theme.typography.AlaskaTypography

/**
 * Because selectedPassengers is a function, the generated equals compares it by reference, so two
 * copies holding different lambda instances are unequal even when every other field matches.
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
    val baggageCart: PassengersBaggageCart = PassengersBaggageCart(),
    val seatUpsell: SeatUpsell? = null,
    val advisories: List<Option>? = null,
    val colorToken: Map<String, String> = emptyMap(),
    val typographyToken: AlaskaTypography = AlaskaTypography(),
)
