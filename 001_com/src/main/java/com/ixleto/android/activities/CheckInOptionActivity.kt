/*
 * Shows a screen that lets the user choose express or legacy check-in for one reservation.
 * onCreate decodes the reservation, flight, express check-in data and optional upgrade flight from
 * Gson JSON intent extras. If no reservation came in, it looks one up in DataManager by
 * confirmation code, then builds the Compose UI. The express path sends the same data on to
 * ExpressCheckInActivity through a result launcher. When that activity comes back cancelled,
 * lap-infant choices from the view model are copied onto the first trip's passengers; result codes
 * 408 or 504 close this screen instead.
 */
package com.ixleto.android.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.ixleto.android.R
import com.ixleto.android.expresscheckin.activities.ExpressCheckInActivity
import com.ixleto.android.checkin.CheckinUtility
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.analytics.ExpressCheckInAnalytics
import com.ixleto.android.models.Flight
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.ancillary.entity.FlightForUpgrade
import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn
import com.ixleto.android.utils.compose.views.ToolBarWithBackButtonAndTitleView
import com.ixleto.android.utils.extension.TAG
import com.ixleto.android.viewmodel.lapinfant.LapInfantViewModel
import com.ixleto.android.views.CheckInOptionScreen
import com.google.gson.Gson
import org.koin.androidx.viewmodel.ext.android.viewModel

class CheckInOptionActivity : AppCompatActivity() {

    private var confirmationCode: String? = null
    /**
     * getIntExtra falls back to 0, so this holds a number after onCreate; it can still exceed the
     * trip count and is clamped before launching express check-in.
     */
    private var currentSegmentIndex: Int? = null
    private var reservation: Reservation? = null
    private var flight: Flight? = null
    private var expressCheckInData: ReservationForCheckIn? = null
    private var flightForUpgrade: FlightForUpgrade? = null

    private val lapInfantViewModel by viewModel<LapInfantViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        confirmationCode = intent.getStringExtra("CONFIRMATION_CODE")
        currentSegmentIndex = intent.getIntExtra("INDEX", 0)
        val reservationString = intent.getStringExtra("extra_reservation")
        // Gson returns null for a null JSON string, so a missing extra leaves the field null
        // instead of throwing.
        reservation = Gson().fromJson(reservationString, Reservation::class.java)
        val expressCheckInDataString = intent.getStringExtra("express_check_in_data")
        expressCheckInData = Gson().fromJson(expressCheckInDataString, ReservationForCheckIn::class.java)
        val flightString = intent.getStringExtra("flight_data")
        flight = Gson().fromJson(flightString, Flight::class.java)

        // Without this extra, flightForUpgrade stays null and is sent on as JSON null.
        if (intent.hasExtra("flight_for_upgrade")) {
            val flightForUpgradeString = intent.getStringExtra("flight_for_upgrade")
            flightForUpgrade = Gson().fromJson(flightForUpgradeString, FlightForUpgrade::class.java)
        }

        // finish() does not return from onCreate, so the lookup and the let below still run; the
        // trailing ?: finish() handles a reservation that is still null.
        if (reservation == null && confirmationCode == null && flight == null) {
            Log.d(TAG, "No available reservation. Finishing $TAG")
            finish()
        }

        // Uses the stored reservation for the confirmation code, which may itself be null here.
        if (reservation == null) {
            reservation =
                DataManager.getInstance().reservationsDataManager.getReservation(this, confirmationCode)
        }

        // UI is only built when a reservation exists; otherwise the activity finishes without
        // content.
        reservation?.let {
            setContent {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.White),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    ToolBarWithBackButtonAndTitleView(
                        LocalContext.current.getString(R.string.check_in),
                        onBackPressedDispatcher
                    )

                    CheckInOptionScreen(
                        onExpressCheckInClick = {
                            currentSegmentIndex?.let { index ->
                                if (index > it.trips.lastIndex) {
                                    // Clamp the index to the last trip
                                    currentSegmentIndex = it.trips.lastIndex
                                }

                                val intent =
                                    Intent(
                                        this@CheckInOptionActivity,
                                        ExpressCheckInActivity::class.java
                                    )
                                intent.putExtra("extra_reservation", Gson().toJson(it))
                                intent.putExtra("CONFIRMATION_CODE", confirmationCode)
                                // Reads the field, not the captured index, so the clamped value is
                                // the one passed.
                                intent.putExtra("INDEX", currentSegmentIndex)

                                intent.putExtra("express_check_in_data", Gson().toJson(expressCheckInData))
                                intent.putExtra("flight_for_upgrade", Gson().toJson(flightForUpgrade))

                                // The result arrives in expressCheckInResultLauncher, which may
                                // restore lap infants or close this screen.
                                expressCheckInResultLauncher.launch(intent)
                            }
                            ExpressCheckInAnalytics.trackExpressCheckInButtonClicked()
                        },
                        onLegacyCheckInClick = {
                            CheckinUtility.checkPreviousSegmentsAndThenCheckin(
                                this@CheckInOptionActivity,
                                reservation,
                                flight
                            )
                            ExpressCheckInAnalytics.trackLegacyCheckInButtonClicked()
                        }
                    )
                }
                // Called inside the composable content, so it runs whenever that content composes,
                // not just once per activity.
                ExpressCheckInAnalytics.trackExpressCheckInViewDisplayed(confirmationCode.orEmpty())
            }
        } ?: finish()
    }

    /**
     * Registered as a property initializer so it exists before the activity starts, as the
     * Activity Result API requires.
     */
    private val expressCheckInResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
        if (activityResult.resultCode == RESULT_CANCELED) {
            // Lap infants held by the view model are matched to passengers only by full name.
            val lapInfants = lapInfantViewModel.onGetAllLapInfant()
            expressCheckInData?.trips?.first()?.passengers?.let { passengers ->
                passengers.forEachIndexed { index, passenger ->
                    val correspondingLapInfant = lapInfants.firstOrNull {
                            it.selectedPassenger.fullName == passenger.fullName
                        }
                    // Passengers with no matching infant get null here, which clears any lap
                    // infant they had before.
                    passengers[index].lapInfant = correspondingLapInfant?.toFlightPassengerLapInfant()
                }
            }
        } else if (activityResult.resultCode == 408 || activityResult.resultCode == 504) {
            finish()
        }
    }
}
