/*
 * Shows a first-class perks screen with an upgrade price and sends the guest toward buying the
 * upgrade or back to the main cabin, depending on which upgrade path opened it. onCreate reads the
 * reservation, segment index and upgrade flight from Gson JSON intent extras. On the seat-map path
 * it also reads flight, passenger, cabin and seat-map-type extras, which the seat-map launch and
 * the price calculation rely on. The price calculation collects a state flow that shows or hides a
 * progress dialog, then either raises an error through Compose state or opens a payment summary.
 * Buying from the seat-map path opens a first-class seat map for a result, and a successful
 * payment that came from express check-in closes this screen with that result code.
 */
package com.ixleto.android.activities.firstclassupgrade

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.lifecycleScope
import com.ixleto.android.R
import com.ixleto.android.activities.ChooseSeatActivity
import com.ixleto.android.activities.ChooseSeatPaymentSummaryActivity
import com.ixleto.android.activities.firstclassupgrade.view.FirstClassPerksView
import com.ixleto.android.activities.payment.PaymentMicroSiteActivity
import com.ixleto.android.checkin.CheckinUtility
import com.ixleto.android.managers.analytics.SeatUpgradeAnalytics
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.CabinSeatMap
import com.ixleto.android.models.CalculateSeatUpgradePriceResponse
import com.ixleto.android.models.Flight
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.SeatMapPassenger
import com.ixleto.android.models.ancillary.entity.FlightForUpgrade
import com.ixleto.android.models.network.State
import com.ixleto.android.utils.RequestUtil
import com.ixleto.android.utils.SeatsUtil
import com.ixleto.android.utils.compose.config.AlertDialogConfig
import com.ixleto.android.utils.compose.views.SimpleAlertDialog
import com.ixleto.android.utils.extension.TAG
import com.ixleto.android.utils.fcupgrade.FirstClassUpgradePath
import com.ixleto.android.utils.v2.AlaskaUtils
import com.ixleto.android.views.AlaskaProgressDialog
import com.google.gson.Gson
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.ixleto.android.viewmodel.seatupgrade.SeatUpgradeViewModel

class FirstClassPerksActivity : AppCompatActivity() {

    private val seatUpgradeViewModel by viewModel<SeatUpgradeViewModel>()
    /**
     * Because this is Compose state, setting it from click handlers or the flow collector
     * recomposes the content and shows or hides the alert dialog; errorMessage is plain and must
     * be set before the flag.
     */
    private var showError by mutableStateOf(false)
    internal var errorMessage: String = ""
    private val featureManager: FeatureManager by inject()

    /**
     * Lazy, so the intent extra is read only on first use. A missing extra falls back to SEAT_MAP,
     * while a string that names no enum constant makes valueOf throw.
     */
    private val firstClassUpgradePath by lazy {
        val firstClassUpgradePathString: String? = intent.getStringExtra("FC_UPGRADE_PATH")
        firstClassUpgradePathString?.let { FirstClassUpgradePath.valueOf(it) } ?: FirstClassUpgradePath.SEAT_MAP
    }

    /**
     * Stays -1 when the INDEX extra is absent, and that value is passed on to later screens as is.
     */
    private var segmentIndex: Int = -1

    private lateinit var reservation: Reservation
    private var flightForUpgrade: FlightForUpgrade? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        SeatUpgradeAnalytics.trackFirstClassPerksDisplayed()

        segmentIndex = intent.getIntExtra("INDEX", -1)
        // Stays null when the extra is missing; every later use goes through ?. or let.
        flightForUpgrade = Gson().fromJson(
            intent.getStringExtra("flight_for_upgrade"),
            FlightForUpgrade::class.java
        )
        reservation = Gson().fromJson(
            intent.getStringExtra("extra_reservation"),
            Reservation::class.java
        )

        // Only the seat-map path fills the lateinit fields used for pricing and for the seat-map
        // launch. On the PAYMENT_SUMMARY path they stay unset, so code reached on that path must
        // not read them.
        if (firstClassUpgradePath == FirstClassUpgradePath.SEAT_MAP) {
            initializeSeatUpgradePaymentDataDependencies()
        }

        setContent {
            // Read inside setContent, so it is evaluated on each recomposition; a missing price
            // logs and finishes instead of drawing the perks view.
            val firstClassUpgradePrice = intent.getStringExtra("FIRST_CLASS_UPGRADE_PRICE_PER_GUEST")
            if (firstClassUpgradePrice != null) {
                FirstClassPerksView(
                    isAllPassengers = SeatsUtil.flightForUpgradeIsMultiPassenger(flightForUpgrade),
                    upgradePrice = firstClassUpgradePrice,
                    onPurchaseUpgradeClick = {
                        SeatUpgradeAnalytics.trackFirstClassPerksContinuePurchase()
                        purchaseUpgrade()
                    },
                    onStayOnMainClick = {
                        SeatUpgradeAnalytics.trackFirstClassPerksStayInMain()

                        if (firstClassUpgradePath == FirstClassUpgradePath.PAYMENT_SUMMARY) {
                            // Go back to the seat map already in the back stack
                            val intent = Intent(this, ChooseSeatActivity::class.java)
                            // If a ChooseSeatActivity is already in the task, CLEAR_TOP removes
                            // the activities above it, including this one, and hands it these
                            // extras.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            intent.putExtra("CONFIRMATION_CODE", reservation.confirmationCode)
                            intent.putExtra("INDEX", segmentIndex)
                            intent.putExtra("REFRESH_RESERVATION_INFO", false)
                            intent.putExtra("extra_reservation", Gson().toJson(reservation))
                            // The upgrade flight is forwarded only when one was received.
                            flightForUpgrade?.let {
                                intent.putExtra("flight_for_upgrade", Gson().toJson(it))
                            }
                            startActivity(intent)
                        } else {
                            // On other paths the caller that launched this screen for a result
                            // gets RESULT_OK and this screen closes.
                            setResult(RESULT_OK)
                            finish()
                        }
                    },
                    onBackPressedDispatcher = OnBackPressedDispatcher(Runnable {
                        // The screen finishes before the analytics call; both still run.
                        finish()
                        SeatUpgradeAnalytics.trackFirstClassPerksDone()
                    })
                )
            } else {
                Log.d(TAG, "Missing First Class upgrade price")
                finish()
            }

            // The dialog is drawn alongside the perks view whenever showError is true, and its OK
            // action clears the flag so the next recomposition drops it.
            if (showError) {
                SimpleAlertDialog(
                    config = AlertDialogConfig(
                        title = null,
                        description = errorMessage,
                        positiveActionLabel = stringResource(id = R.string.txtOK),
                        onPositiveAction = {
                            showError = false
                        }
                    )
                )
            }
        }
    }

    private fun purchaseUpgrade() {
        // On the PAYMENT_SUMMARY path the summary lies beneath this screen, so finishing returns
        // there; other paths open the first-class seat map.
        if (firstClassUpgradePath == FirstClassUpgradePath.PAYMENT_SUMMARY) {
            finish()
        } else {
            showFirstClassSeatMap()
        }
    }

    private fun initializeSeatUpgradePaymentDataDependencies() {
        // Loading Dialog
        loadingDialog = AlaskaProgressDialog.createProgressDialog(
            this, getString(R.string.loading)
        )

        flight = Gson().fromJson(intent.getStringExtra("flight_data"), Flight::class.java)

        // From Android 13 the typed overload is used, and a null result leaves the field as it
        // was. Older versions use the untyped call and turn null into an empty list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val passengers = intent.getParcelableArrayListExtra("PASSENGER_OBJ", SeatMapPassenger::class.java)
            if (passengers != null) {
                this.passengers = passengers
            }
        } else {
            this.passengers = intent.getParcelableArrayListExtra<SeatMapPassenger>("PASSENGER_OBJ") ?: ArrayList()
        }

        cabinSeatMap = Gson().fromJson(intent.getStringExtra("CABIN"), CabinSeatMap::class.java)
        // Defaults are false and -1 when these extras are missing.
        isFCAAUpgrade = intent.getBooleanExtra("is_fcaa_upgrade", false)
        seatMapType = intent.getIntExtra("seatMapType", -1)
    }

    private fun purchaseUpgrade(isFCAAUpgrade: Boolean = false) {

        // Collection runs in lifecycleScope, so it is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            seatUpgradeViewModel
                .calculateSeatUpgradePrices(
                    reservation = reservation,
                    flight = flight,
                    passengers = passengers,
                    cabinSeatMap = cabinSeatMap,
                    isFCAAUpgrade = isFCAAUpgrade,
                    optimizelyUserId = AlaskaUtils.getOptimizelyUserIdForFCAA()
                )
                .collect {
                    when (it) {
                        is State.LoadingState -> {
                            loadingDialog.show()
                            Log.d(TAG, "Loading")
                        }

                        is State.DataState -> {
                            loadingDialog.dismiss()

                            // and show error message from payment-service if any .
                            processSeatUpgradeResponse(isFCAAUpgrade, it.data as CalculateSeatUpgradePriceResponse)
                        }

                        is State.ErrorState -> {
                            loadingDialog.dismiss()

                            // An exception with no message gives an empty string, so nothing is
                            // shown and only the log line records the failure.
                            errorMessage = it.exception.message ?: ""
                            showError = (errorMessage.isNotEmpty())
                            Log.e(TAG, "Get Seat Upgrade Price Failed - ${it.exception.message}")

                        }
                    }
                }
        }

    }

    internal fun processSeatUpgradeResponse(isFCAAUpgrade: Boolean, seatUpgrade: CalculateSeatUpgradePriceResponse) {
        // first() requires at least one passenger in the response. For an FCAA upgrade, an
        // advisory combined with no seat number for the first passenger shows the advisory and
        // stops before any request is built.
        if (isFCAAUpgrade && !seatUpgrade.advisory.isNullOrEmpty() && seatUpgrade.passengers.first().seatNumber.isNullOrEmpty()) {
            errorMessage = seatUpgrade.advisory
            showError = true
            return // terminating here
        } else if (isFCAAUpgrade) {
            // For FCAA upgrades, the first passenger's seat price gets the upgrade flight's new
            // class of service when that flight is present.
            flightForUpgrade?.let { flight ->
                seatUpgrade.passengers.first().seatPrice.setRequestClassOfService(flight.newClassOfService)
            }

        }
        // Only a positive total goes on to payment; for example, a total of 0 closes this screen
        // instead.
        val isMoveforward: Boolean = seatUpgrade.total > 0

        val pnr = reservation.confirmationCode
        val tierStatuses = reservation.tierStatuses
        // The assign-seat request and the paid-seat counters are built before the branch, but only
        // the payment-summary path uses them.
        val assignSeatJson = RequestUtil.makeAssignSeatsMultiPaxRequestObject(pnr, flight, tierStatuses, seatUpgrade.passengers, isFCAAUpgrade, AlaskaUtils.getOptimizelyUserIdForFCAA())
        val paidSeatsCounters = SeatsUtil.getPaidSeatsCounters(cabinSeatMap, seatUpgrade, isFCAAUpgrade)

        if (isMoveforward) {
            val paymentSummaryIntent = Intent(this, ChooseSeatPaymentSummaryActivity::class.java)
            paymentSummaryIntent.putExtra("CONFIRMATION_CODE", reservation.confirmationCode)
            paymentSummaryIntent.putExtra("extra_assign_seat_json", assignSeatJson.toString())
            // The response object travels as an intent extra, so its type must be Parcelable or
            // Serializable.
            paymentSummaryIntent.putExtra("upgradeSeatModel", seatUpgrade)
            paymentSummaryIntent.putExtra("INDEX", segmentIndex)
            paymentSummaryIntent.putExtra("seatMapType", seatMapType)
            paymentSummaryIntent.putExtra("paid_seats_counters", paidSeatsCounters)
            paymentSummaryIntent.putExtra("is_fcaa_upgrade", isFCAAUpgrade)

            startActivity(paymentSummaryIntent)
        } else {
            finish()
        }
    }

    /**
     * These are filled by initializeSeatUpgradePaymentDataDependencies, so they are only safe to
     * read on the seat-map path.
     */
    internal lateinit var loadingDialog: AlertDialog
    private lateinit var cabinSeatMap: CabinSeatMap
    private var isFCAAUpgrade = false
    private var seatMapType = -1
    private lateinit var passengers: ArrayList<SeatMapPassenger>
    private lateinit var flight: Flight

    /**
     * Registered as a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires.
     */
    private val firstClassSeatMapActivityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == PaymentMicroSiteActivity.PAYMENT_RESULT_SUCCESSFUL) {
            // A null flight counts as false. Only a successful payment for an express check-in
            // flight passes the result back and closes; any other result leaves this screen open.
            if (flightForUpgrade?.fromExpressCheckin?: false) {
                setResult(result.resultCode)
                finish()
            }
        }
    }

    private fun showFirstClassSeatMap() {
        // The flag is true only while the intent is built and launched, then reset to false.
        flightForUpgrade?.displayFCCabin = true
        val intent = CheckinUtility.getSeatMapIntent(this, reservation, segmentIndex, flightForUpgrade, passengers)
        firstClassSeatMapActivityLauncher.launch(intent)
        flightForUpgrade?.displayFCCabin = false
    }
}
