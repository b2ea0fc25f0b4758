/*
 * Payment view model for express check-in. It takes the same inputs as SeatPaymentWebViewViewModel
 * and adds no behaviour of its own, so it only forwards every constructor argument to that base
 * class. Koin's parametersOf supplies the payment URL and the reservation, and the remaining
 * arguments fill the other dependencies.
 */
package com.ixleto.android.seatswebview.expresscheckin.payment

import com.ixleto.android.models.Reservation
import com.ixleto.android.repository.trips.TripsRepository
import com.ixleto.android.repository.user.UserRepository
import com.ixleto.android.seatswebview.base.changeseat.ParseSuccessSeatChangeURLWrapper
import com.ixleto.android.seatswebview.base.payment.SeatPaymentWebViewViewModel
import com.ixleto.android.utils.NetworkConfigUtilWrapper
import com.ixleto.android.viewmodel.sso.AuthViewModel

/**
 * The base constructor takes the arguments in a different order from this one: network config
 * comes before auth, and the URL parser comes before the trips repository.
 */
class ExpressCheckInSeatPaymentWebViewViewModel(
    seatPaymentUrl: String,
    reservation: Reservation,
    userRepository: UserRepository,
    authViewModel: AuthViewModel,
    networkConfigUtilWrapper: NetworkConfigUtilWrapper,
    tripsRepository: TripsRepository,
    parseSuccessSeatChangeURLWrapper: ParseSuccessSeatChangeURLWrapper
) : SeatPaymentWebViewViewModel(seatPaymentUrl, reservation, userRepository, networkConfigUtilWrapper, authViewModel, parseSuccessSeatChangeURLWrapper, tripsRepository)
