/*
 * Completes a paid seat selection after the web payment succeeds. The launching intent carries the
 * cart id, booking code, segment index, flight id, the passengers as a JSON array and optional
 * counters serialized by Gson; newIntent writes these keys and onPaymentSuccess reads them back.
 * On success the new seat numbers are first written into the cached reservation. Express check-in
 * then returns a result and closes, while the other path records analytics and opens the flights
 * screen with a message for one or several passengers.
 */
package com.ixleto.android.activities.seatpayment

import android.content.Context
import android.content.Intent

import com.ixleto.android.R
import com.ixleto.android.activities.FlightsActivity
import com.ixleto.android.activities.payment.PaymentMicroSiteActivity
import com.ixleto.android.checkin.activities.PaidSeatsCounters
import com.ixleto.android.core.bus.BusProvider
import com.ixleto.android.core.bus.events.Event
import com.ixleto.android.core.bus.events.EventType
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.analytics.SeatUpgradeAnalytics
import com.ixleto.android.models.AssignSeatsPassenger
import com.ixleto.android.models.LoyaltyInfo
import com.ixleto.android.models.seatmap.ComplimentarySeatCounter
import com.google.gson.Gson
import com.google.gson.JsonArray

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SeatPaymentMicroSiteActivity : PaymentMicroSiteActivity() {
    /**
     * Reads the same cart_id key that newIntent writes; a missing value becomes an empty string.
     */
    override val viewModel by viewModel<SeatPaymentMicroSiteViewModel> {
        parametersOf(intent.getStringExtra("cart_id") ?: "")
    }
    override val toolbarTitle: Int
        get() = R.string.seat_summary

    override fun onPaymentSuccess(loadSuccessfulPaymentUrl: String) {
        val index = intent.getIntExtra("INDEX", 0)
        val confirmationCode = intent.getStringExtra("CONFIRMATION_CODE")
        val isMultiPax = intent.getBooleanExtra(SEAT_PAYMENT_IS_MULTI_PAX_EXTRA, false)
        // newIntent stores a null counter as the JSON text null, which Gson parses back to null,
        // so these three values can be null here.
        val complimentarySeatCounters = Gson().fromJson(
            intent.getStringExtra("COMPLIMENTARY_SEAT_COUNTER"),
            ComplimentarySeatCounter::class.java
        )
        val upgradeSeatsCounters =
            Gson().fromJson(
                intent.getStringExtra("UPGRADE_SEATS_COUNTER"),
                PaidSeatsCounters::class.java
            )
        val loyaltyInfo =
            Gson().fromJson(intent.getStringExtra("LOYALTY_INFO"), LoyaltyInfo::class.java)

        // Runs before the branch, so both the express path and the normal path see the updated
        // seats in the cache.
        saveNewSeatsAssignmentToLocalCache()

        // The express path skips analytics and the flights screen and only reports success to the
        // calling activity.
        if (isFromExpressCheckIn()) {
            setResult(PaymentMicroSiteActivity.PAYMENT_RESULT_SUCCESSFUL)
            finish()
            return
        }

        // Tracking needs a booking code, so it is skipped when that extra is absent.
        confirmationCode?.let {
            SeatUpgradeAnalytics.trackSeatChangeOrUpgrade(
                confirmationCode,
                complimentarySeatCounters,
                upgradeSeatsCounters,
                loyaltyInfo
            )
        }
        // Picks the multi-passenger message when the flag was set, and the single-passenger one
        // otherwise, including when the flag is missing.
        startActivity(
            FlightsActivity.createIntent(
                this, confirmationCode,
                index,
                true,
                if (isMultiPax)
                    getString(R.string.seat_payment_micro_site_success_message_multi_pax)
                else
                    getString(R.string.seat_payment_micro_site_success_message_single_pax)
            )
        )
    }

    override fun onViewInitialized() {
        if (isFromExpressCheckIn()) {
            SeatUpgradeAnalytics.trackExpressSummaryNavigatedToPaymentMicrosite()
        }
    }

    /**
     * Copies each paid passenger's new seat into the loaded reservation in place. For passenger P1
     * with seat 12A on flight F1, the passenger flight whose flight id is F1 and passenger id is
     * P1 gets seat 12A, and passengers with no match are ignored. The change is written back only
     * when a cache entry already exists, keeping its expiry and isSC flag. RESERVATION_UPDATED is
     * posted only in that case.
     */
    private fun saveNewSeatsAssignmentToLocalCache() {
        val confirmationCode = intent.getStringExtra("CONFIRMATION_CODE")
        val passengers = intent.getStringExtra("seat_upgrade_passengers")
        val assignSeatsPassengers = Gson().fromJson(passengers, Array<AssignSeatsPassenger>::class.java)
        val seatsPassengers = assignSeatsPassengers.toList()
        val flightId = intent.getStringExtra("seat_upgrade_flight_id")
        val reservation = DataManager.getInstance().reservationsDataManager.getReservation(
            this,
            confirmationCode
        )
        seatsPassengers.forEach { seatsPassenger ->
            reservation?.passengerFlights?.find { passengerFlight ->
                passengerFlight.flightId == flightId &&
                        passengerFlight.passengerId == seatsPassenger.passengerId
            }?.seatNumber = seatsPassenger.seatNumber
        }
        val cachePojo = DataManager.getInstance().reservationsDataManager.getReservationInCachePojo(
            this,
            confirmationCode
        )
        if (cachePojo != null) {
            DataManager.getInstance().reservationsDataManager.addOrUpdateReservationToCache(
                this,
                confirmationCode,
                cachePojo.expiresInMilliSeconds.toLong(),
                reservation,
                false,
                cachePojo.isSC
            )
            BusProvider.getInstance().post(Event(EventType.RESERVATION_UPDATED, reservation))
        }
    }

    /**
     * True only when the extra equals EXPRESS. newIntent adds it only when isFromExpressCheckIn is
     * true, so null and false both leave it absent.
     */
    private fun isFromExpressCheckIn() =
        intent.hasExtra("CHECK_IN_TYPE")
                && intent.getStringExtra("CHECK_IN_TYPE") == "EXPRESS"

    companion object {
        const val SEAT_PAYMENT_IS_MULTI_PAX_EXTRA = "SEAT_PAYMENT_IS_MULTI_PAX_EXTRA"

        fun newIntent(
            cartId: String,
            confirmationCode: String,
            segmentIndex: Int,
            isMultiPax: Boolean,
            flightId: String,
            seatsPassengers: List<AssignSeatsPassenger>,
            isFromExpressCheckIn: Boolean? = null,
            complimentarySeatCounter: ComplimentarySeatCounter? = null,
            upgradeSeatsCounters: PaidSeatsCounters? = null,
            loyaltyInfo: LoyaltyInfo? = null,
            context: Context
        ) = Intent(
            context,
            SeatPaymentMicroSiteActivity::class.java
        ).apply {
            putExtra("cart_id", cartId)
            putExtra("CONFIRMATION_CODE", confirmationCode)
            putExtra("INDEX", segmentIndex)
            putExtra(SEAT_PAYMENT_IS_MULTI_PAX_EXTRA, isMultiPax)
            putExtra("seat_upgrade_flight_id", flightId)
            // Passengers are stored as a JSON array string, and saveNewSeatsAssignmentToLocalCache
            // parses that string back into an array.
            val json: JsonArray = Gson().toJsonTree(seatsPassengers).asJsonArray
            putExtra("seat_upgrade_passengers", json.toString())
            isFromExpressCheckIn?.let {
                if (isFromExpressCheckIn) {
                    putExtra("CHECK_IN_TYPE", "EXPRESS")
                }
            }
            putExtra("COMPLIMENTARY_SEAT_COUNTER", Gson().toJson(complimentarySeatCounter))
            putExtra("UPGRADE_SEATS_COUNTER", Gson().toJson(upgradeSeatsCounters))
            putExtra("LOYALTY_INFO", Gson().toJson(loyaltyInfo))
        }
    }
}
