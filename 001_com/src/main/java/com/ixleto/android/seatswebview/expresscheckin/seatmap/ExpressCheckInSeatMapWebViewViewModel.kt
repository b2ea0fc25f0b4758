/*
 * Seat map view model for express check-in. It adds nothing to SeatMapWebViewViewModel and exists
 * so Koin can build it with this flow's flight and reservation. Its constructor receives the
 * flight, the reservation and six dependencies, and hands all of them straight to the base class.
 */
package com.ixleto.android.seatswebview.expresscheckin.seatmap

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
 * The base constructor takes the arguments in a different order: the Optimizely user id wrapper
 * moves up to follow the flight window view model, ahead of the trips repository and the URL
 * parser.
 */
class ExpressCheckInSeatMapWebViewViewModel(
    flight: Flight,
    reservation: Reservation,
    checkInUtilityWrapper: CheckInUtilityWrapper,
    networkConfigUtilWrapper: NetworkConfigUtilWrapper,
    seatsFlightWindowViewModel: SeatsFlightWindowViewModel,
    tripsRepository: TripsRepository,
    parseSuccessSeatChangeURLWrapper: ParseSuccessSeatChangeURLWrapper,
    getOptimizelyUserIdWrapper: GetOptimizelyUserIdWrapper
) : SeatMapWebViewViewModel(flight, reservation, checkInUtilityWrapper, networkConfigUtilWrapper, seatsFlightWindowViewModel, getOptimizelyUserIdWrapper, tripsRepository, parseSuccessSeatChangeURLWrapper)
