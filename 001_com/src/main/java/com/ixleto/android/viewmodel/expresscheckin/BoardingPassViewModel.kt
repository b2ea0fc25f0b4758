/*
 * Keeps the reservation, check-in session, transaction and express check-in data passed to
 * setBoardingPassData, and answers lookups from them. Each lookup tries the sources in a fixed
 * order and returns an empty string when none has a value. It also turns boarding passes into a
 * new transaction and saves it through the repository on the ViewModel's scope.
 */
package com.ixleto.android.viewmodel.expresscheckin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixleto.android.checkin.CheckinSession
import com.ixleto.android.checkin.models.CheckinFlight
import com.ixleto.android.checkin.models.CheckinTransaction
import com.ixleto.android.models.Reservation
import com.ixleto.android.expresscheckin.models.CheckInType
import com.ixleto.android.expresscheckin.models.ExpressCheckInBoardingPass
import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn
import com.ixleto.android.repository.boardingpass.BoardingPassRepository
import com.ixleto.android.utils.Constants
import kotlinx.coroutines.launch

class BoardingPassViewModel(
    private val boardingPassRepository: BoardingPassRepository
) : ViewModel() {

    private var _reservation: Reservation? = null
    private var _session: CheckinSession? = null
    private var _transaction: CheckinTransaction? = null
    private var _expressCheckInData: ReservationForCheckIn? = null

    /**
     * Call this before the getters. Every field is overwritten, so passing null clears an earlier
     * value.
     */
    fun setBoardingPassData(
        reservation: Reservation?,
        session: CheckinSession?,
        transaction: CheckinTransaction?,
        expressCheckInData: ReservationForCheckIn?
    ) {
        this._reservation = reservation
        this._session = session
        this._transaction = transaction
        this._expressCheckInData = expressCheckInData
    }

    fun getDepartureAirportCode(checkInType: CheckInType): String {
        val checkinFlightTrips: List<ReservationForCheckIn.Flight>? = _expressCheckInData?.trips
        val checkinSessionDepartureCity: String? = _session?.departureCity
        val checkinTransactionFlights: List<CheckinFlight>? = _transaction?.flights

        // Express trips are used only for EXPRESS check-ins. Otherwise, or when trips are null,
        // the session city is tried, then the transaction's flights. For example, a non-express
        // call with no session city but with transaction flights returns that flight's departure
        // airport code.
        return if (checkInType == CheckInType.EXPRESS && checkinFlightTrips != null) {
            // The trips list must hold an element at Constants.ARRAY_FIRST_INDEX, or the indexing
            // throws.
            checkinFlightTrips[Constants.ARRAY_FIRST_INDEX].departureAirportCode
        } else if (checkinSessionDepartureCity != null) {
            checkinSessionDepartureCity
        } else if (checkinTransactionFlights != null) {
            checkinTransactionFlights[Constants.ARRAY_FIRST_INDEX].departureInfo.airport.code
        } else {
            ""
        }
    }

    fun getConfirmationCode(): String {
        // Sources are tried in order: the reservation, then the session's PNR, then the
        // transaction.
        return _reservation?.confirmationCode ?: _session?.pnr ?: _transaction?.confirmationCode ?: ""
    }

    fun getPassengerType(): String {
        return _reservation?.passengerType ?: ""
    }

    /**
     * Returns the launched Job, which is cancelled if the ViewModel is cleared before it finishes.
     */
    fun addOrUpdateBoardingPassToCache(
        confirmationCode: String,
        boardingPasses: List<ExpressCheckInBoardingPass>
    ) = viewModelScope.launch {
        val checkInTransaction = getCheckInTransaction(confirmationCode, boardingPasses)
        boardingPassRepository.addOrUpdateBoardingPassToCache(checkInTransaction)
    }

    private fun getCheckInTransaction(
        confirmationCode: String,
        boardingPasses: List<ExpressCheckInBoardingPass>
    ): CheckinTransaction {
        // Builds a new transaction instead of reusing the stored one, adding one document
        // passenger per boarding pass in list order.
        return CheckinTransaction().apply {
            this.confirmationCode = confirmationCode
            for (boardingPass in boardingPasses) {
                this.docPassengers.add(boardingPass.asDocumentPassenger)
            }
        }
    }
}
