/*
 * Flight-card view model for the seat payment page. It adds no state or behavior of its own and
 * only forwards its constructor arguments to SeatPaymentWebViewViewModel.
 */
package com.ixleto.android.seatswebview.flightcard.payment

import com.ixleto.android.models.Reservation
import com.ixleto.android.repository.trips.TripsRepository
import com.ixleto.android.repository.user.UserRepository
import com.ixleto.android.seatswebview.base.changeseat.ParseSuccessSeatChangeURLWrapper
import com.ixleto.android.seatswebview.base.payment.SeatPaymentWebViewViewModel
import com.ixleto.android.utils.NetworkConfigUtilWrapper
import com.ixleto.android.viewmodel.sso.AuthViewModel

/**
 * Arguments reach the base by position, and the base order differs from this constructor's:
 * networkConfigUtilWrapper comes before authViewModel, and parseSuccessSeatChangeURLWrapper before
 * tripsRepository.
 */
class FlightCardSeatPaymentWebViewViewModel(
    seatPaymentUrl: String,
    reservation: Reservation,
    userRepository: UserRepository,
    authViewModel: AuthViewModel,
    networkConfigUtilWrapper: NetworkConfigUtilWrapper,
    tripsRepository: TripsRepository,
    parseSuccessSeatChangeURLWrapper: ParseSuccessSeatChangeURLWrapper
) : SeatPaymentWebViewViewModel(
    seatPaymentUrl,
    reservation,
    userRepository,
    networkConfigUtilWrapper,
    authViewModel,
    parseSuccessSeatChangeURLWrapper,
    tripsRepository
)
