/*
 * Shows the passengers of one reservation segment in three groups (incomplete, action required,
 * verified) and sends a tapped passenger to the right scanning step. The reservation arrives as a
 * Gson JSON string made by newIntent and is parsed once in onCreate. If parsing gives no
 * reservation, the screen shows an error toast and closes before any UI is set. ContentView asks
 * TimaticViewModel for the three groups using the parsed reservation and segment index, and it
 * hands click callbacks back to the activity. The back button and the finished button both end in
 * finishForNow, which returns to InternationalTravelDocsActivity.
 */
package com.ixleto.android.activities.idv

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.ixleto.android.R
import com.ixleto.android.activities.idv.view.ScanNextGuestView
import com.ixleto.android.core.network.response.IntlPassenger
import com.ixleto.android.managers.analytics.DocVerificationAnalytics
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.Reservation
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.ui.theme.colors.LocalColors
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.utils.setupEdgeToEdge
import com.ixleto.android.viewmodel.intltravel.TimaticViewModel
import com.ixleto.android.views.AlaskaProgressDialog
import com.ixleto.android.views.config.HeaderConfig
import com.ixleto.android.views.newhomescreen.SecondaryLevelHeaderView
import com.google.gson.Gson
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ScanNextGuestActivity : AppCompatActivity() {

    /**
     * Builds each passenger group from the reservation, the segment index and this activity as
     * context.
     */
    protected val timaticViewModel: TimaticViewModel by viewModel()
    private val featureManager: FeatureManager by inject()
    /**
     * Stays null until onCreate parses the intent extra. If it is still null there, the activity
     * finishes, so later null checks only satisfy the nullable type.
     */
    private var reservation: Reservation? = null
    /**
     * Falls back to 0, the first segment, when the extra is missing.
     */
    private var segmentIndex = 0

    private var loadingDialog: AlertDialog? = null

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity reaches STARTED. The callback ignores the returned result.
     */
    private val passportVerificationActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { _ -> }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DocVerificationAnalytics.trackPage(
            pageName = DocVerificationAnalytics.PAGENAME.SCAN_DOCUMENTS,
            channel = DocVerificationAnalytics.CHANNEL.INTERNATIONAL_TRAVEL
        )
        loadingDialog = AlaskaProgressDialog.createProgressDialog(this, getString(R.string.loading))

        segmentIndex = intent.getIntExtra(EXTRA_SEGMENT_INDEX, 0)

        // Gson returns null for a null JSON string and throws on malformed JSON. The catch turns
        // the throw into null, so both cases reach the same error path.
        reservation = try {
            Gson().fromJson(intent.getStringExtra(EXTRA_RESERVATION), Reservation::class.java)
        } catch (_: Exception) {
            null
        }

        // Returning before setContent means ContentView never runs without a reservation.
        if (reservation == null) {
            Toast.makeText(this, getString(R.string.error_syncing_res), Toast.LENGTH_LONG).show()
            finish()
            return
        }

        setupEdgeToEdge()
        setContent {
            ContentView()
        }
    }

    @Composable
    private fun ContentView() {
        // The reservation is assigned before setContent and never reassigned, so this return only
        // narrows the type.
        val currentReservation = reservation ?: return
        AppTheme {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White)
                    .padding(WindowInsets.navigationBars.asPaddingValues()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                SecondaryLevelHeaderView(
                    headerConfig = HeaderConfig(
                        title = LocalContext.current.getString(R.string.ixrerex_scan_documents),
                        leftActionButtonImage = R.drawable.ic_back_btn,
                        onLeftActionButtonOnClick = {
                            DocVerificationAnalytics.trackProp3(DocVerificationAnalytics.PROP3.SCAN_DOCUMENTS_CLOSE)
                            finishForNow()
                        },
                        actionButtonColor = if (featureManager.isDualBrandHeaderEnabled()) {
                            LocalColors.current.toColor(ColorTokenIdentifier.dsIconUiDefaultDefault)
                        } else null
                    )
                )
                // All three lists come from the same reservation snapshot taken in onCreate, so
                // they reflect the intent data rather than later changes.
                ScanNextGuestView(
                    incompletePassengers = timaticViewModel.getIncompletePassengers(
                        this@ScanNextGuestActivity,
                        currentReservation,
                        segmentIndex
                    ),
                    actionRequiredPassengers = timaticViewModel.getActionRequiredPassengers(
                        this@ScanNextGuestActivity,
                        currentReservation,
                        segmentIndex
                    ),
                    verifiedPassengers = timaticViewModel.getVerifiedPassengers(
                        this@ScanNextGuestActivity,
                        currentReservation,
                        segmentIndex
                    ),
                    startPassportScanOnClick = { passenger ->
                        startPassportScanForPassenger(passenger)
                    },
                    finishedOnClick = {
                        DocVerificationAnalytics.trackProp3(DocVerificationAnalytics.PROP3.SCAN_DOCUMENTS_FINISHED_FOR_NOW_CLICKED)
                        finishForNow()
                    }
                )
            }
        }
    }

    private fun startPassportScanForPassenger(passenger: IntlPassenger) {
        val currentReservation = reservation ?: return
        // A passenger who already holds a verified passport skips the passport scan and goes
        // straight to supporting documents. Everyone else goes through passport verification in
        // multi-passenger mode, identified by nameRefNumber.
        if (hasVerifiedPassport(passenger)) {
            startActivity(
                SupportingDocumentsActivity.newIntent(
                    this,
                    currentReservation,
                    segmentIndex,
                    passenger
                )
            )
        } else {
            passportVerificationActivityLauncher.launch(
                PassportVerificationActivity.newIntent(
                    this,
                    currentReservation,
                    segmentIndex,
                    passenger.nameRefNumber,
                    isMultiPaxFlow = true
                )
            )
        }
    }

    /**
     * True only when at least one scanned document has exactly this type string. An empty document
     * list gives false.
     */
    private fun hasVerifiedPassport(passenger: IntlPassenger): Boolean =
        passenger.scannedPopulatedDocuments.any {
            it.documentType == "PASSPORT_VERIFIED"
        }

    private fun finishForNow() {
        startActivity(
            Intent(this, InternationalTravelDocsActivity::class.java).apply {
                // With CLEAR_TOP plus SINGLE_TOP, an instance of the target already in the task
                // has the activities above it removed and receives this intent through onNewIntent
                // instead of being recreated.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                // Sets the multi-passenger extra to true on the intent sent to the travel
                // documents screen.
                putExtra(EXTRA_START_MULTIPAX_PROCESS, true)
            }
        )
        // Closes this screen even when the target was not already below it in the stack, a case
        // where CLEAR_TOP would remove nothing.
        finish()
    }

    companion object {
        /**
         * The keys are private, so callers must build the intent with newIntent for onCreate to
         * find its extras.
         */
        private const val EXTRA_RESERVATION = "extra_reservation"
        private const val EXTRA_SEGMENT_INDEX = "SEGMENT_INDEX"
        private const val EXTRA_START_MULTIPAX_PROCESS = "START_MULTIPAX_PROCESS"

        fun newIntent(
            context: Context,
            reservation: Reservation,
            segmentIndex: Int
        ): Intent = Intent(context, ScanNextGuestActivity::class.java).apply {
            // Serialized with Gson here and parsed with Gson in onCreate. Both sides must use the
            // same Reservation shape for the round trip to work.
            putExtra(EXTRA_RESERVATION, Gson().toJson(reservation))
            putExtra(EXTRA_SEGMENT_INDEX, segmentIndex)
        }
    }
}
