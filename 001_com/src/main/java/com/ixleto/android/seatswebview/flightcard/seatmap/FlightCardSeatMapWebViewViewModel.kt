/*
 * Flight-card view model for the seat map page. It holds no logic of its own and passes its
 * flight, reservation and dependencies straight to SeatMapWebViewViewModel.
 */
package com.ixleto.android.seatswebview.flightcard.seatmap

import com.ixleto.android.checkin.utils.CheckInUtilityWrapper
import com.ixleto.android.models.Flight
import com.ixleto.android.models.Reservation
import com.ixleto.android.repository.trips.TripsRepository
import com.ixleto.android.seatswebview.base.SeatsFlightWindowViewModel
import com.ixleto.android.seatswebview.base.changeseat.ParseSuccessSeatChangeURLWrapper
import com.ixleto.android.seatswebview.base.seatmap.SeatMapWebViewViewModel
import com.ixleto.android.utils.NetworkConfigUtilWrapper
import com.ixleto.android.utils.v2.GetOptimizelyUserIdWrapper

/**
 * Arguments reach the base by position, and the base order differs from this constructor's:
 * getOptimizelyUserIdWrapper comes sixth, before tripsRepository and
 * parseSuccessSeatChangeURLWrapper.
 */
class FlightCardSeatMapWebViewViewModel(
    flight: Flight,
    reservation: Reservation,
    checkInUtilityWrapper: CheckInUtilityWrapper,
    networkConfigUtilWrapper: NetworkConfigUtilWrapper,
    seatsFlightWindowViewModel: SeatsFlightWindowViewModel,
    tripsRepository: TripsRepository,
    parseSuccessSeatChangeURLWrapper: ParseSuccessSeatChangeURLWrapper,
    getOptimizelyUserIdWrapper: GetOptimizelyUserIdWrapper,
) : SeatMapWebViewViewModel(
    flight,
    reservation,
    checkInUtilityWrapper,
    networkConfigUtilWrapper,
    seatsFlightWindowViewModel,
    getOptimizelyUserIdWrapper,
    tripsRepository,
    parseSuccessSeatChangeURLWrapper
)
