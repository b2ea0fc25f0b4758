package com.ixleto.android.activities.idv

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.ixleto.android.R
import com.ixleto.android.activities.idv.models.DocVProcessStatus
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.docverification.PassportScanResult
import com.ixleto.android.utils.compose.config.BottomSheetConfig
import com.ixleto.android.utils.extension.getTAG
import com.ixleto.android.viewmodel.intltravel.ContactTracingViewModel
import com.ixleto.android.viewmodel.intltravel.DocVerificationViewModel
import com.ixleto.android.viewmodel.intltravel.IxrerexIdvViewModel
import com.ixleto.android.viewmodel.intltravel.TimaticViewModel
import com.ixleto.android.views.SuccessBottomSheetDialogFragment
import com.google.gson.Gson
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parameterSetOf

class InternationalTravelDocsActivity : AppCompatActivity() {

    private val docVerificationViewModel: DocVerificationViewModel by viewModel()
    private val timaticViewModel: TimaticViewModel by viewModel()
    private val ixrerexIdvViewModel: IxrerexIdvViewModel by viewModel()
    /**
     * The factory reads the same extra keys that getIntent writes, so renaming a key in one place
     * requires the same change in the other. A missing segment index falls back to 0. A missing
     * reservation string makes Gson return null.
     */
    private val addEmergencyContactInfoViewModel: AddEmergencyContactInfoViewModel by viewModel {
        val segmentIndex = intent.getIntExtra("CURRENT_SEGMENT_INDEX", 0)
        val reservation = Gson().fromJson(
            intent.getStringExtra("extra_reservation"),
            Reservation::class.java,
        )

        parameterSetOf(
            segmentIndex,
            reservation,
        )
    }

    private val featureManager: FeatureManager by inject()

    private var docVProcessRetryCount = 3
    /**
     * The feature value is multiplied by 1000 to get milliseconds, so a value of 3 becomes 3000.
     * It is read once when the activity is constructed, not on each poll.
     */
    private var ixrerexDocVStatusFetchIntervalMillis =
        (featureManager.ixrerexDocVStatusFetchInterval() * 1000).toLong()
    private var ixrerexLoaderTexts = featureManager.ixrerexDocVStatusLoaderText()
    private var ixrerexProcessingJob: Job? = null

    private var segmentIndex: Int = 0

    private var reservation: Reservation? = null

    private var isVerifyingTravelDocs: Boolean = false

    private var isManualEntryNeeded: Boolean = false

    private var isContactTracingNeeded: Boolean = false

    private var confirmationCode: String? = null
    private lateinit var contactTracingViewModel: ContactTracingViewModel

    private val bottomSheetPassportFormSubmitted by lazy {
        SuccessBottomSheetDialogFragment.newInstance(
            BottomSheetConfig(
                iconId = R.drawable.ic_solid_check,
                iconTintId = R.color.alert_on_light_success,
                title = getString(R.string.idv_manual_passport_submitted),
                description = getString(R.string.idv_manual_passport_submitted_subtext),
                ctaText = getString(R.string.airside_success_message_button),
                onCtaClick = { hideBottomSheetPassportFormSubmitted() },
            ),
        )
    }
    private var loadingDialog: AlertDialog? = null
    private fun showBottomSheetPassportFormSubmitted() {
        // The tag check keeps the same fragment instance from being shown twice, which would
        // otherwise throw because that fragment is already added.
        if (supportFragmentManager.findFragmentByTag("SuccessBottomSheetDialogFragment") == null) {
            bottomSheetPassportFormSubmitted.show(
                supportFragmentManager,
                "SuccessBottomSheetDialogFragment"
            )
        }
    }

    private fun hideBottomSheetPassportFormSubmitted() {
        bottomSheetPassportFormSubmitted.dismiss()
    }


    /**
     * Result launchers are registered in property initializers because registration must happen
     * before the activity reaches STARTED.
     */
    private var contactTracingResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            if (it.resultCode == RESULT_OK) {
                // Inside this let, `it` is the reservation, not the activity result.
                this.reservation?.let {
                    val firstPax = it.passengers.firstOrNull()
                    if (firstPax == null) {
                        Log.e(
                            getTAG(),
                            "No passengers found in reservation",
                        )
                        // Without a first passenger there is no last name to look up the
                        // reservation, so no refresh happens.
                        return@let
                    }
                    contactTracingViewModel.getReservationInfoFromApi(
                        context = this@InternationalTravelDocsActivity,
                        pnr = it.confirmationCode,
                        pax = firstPax.lastName,
                    )
                    // The reservation is read from the view model right after the request is
                    // issued, not inside a callback.
                    this.reservation = contactTracingViewModel.reservation.value
                }
            }

        }

    private var downloadAirsideResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // Installation is checked again whatever the result code is, since the user may have
            // installed the app and come back any way.
            docVerificationViewModel.isAirsideApplicationInstalled()
        }

    private val passportEntryResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                // The confirmation sheet is shown first, and then the entry state is refreshed
                // behind it.
                showBottomSheetPassportFormSubmitted()

                verifyInternationalFlightPassportEntry()
            }
        }

    companion object {
        private const val IN_PROGRESS = "DOCV In Progress - Multi Pax"
        private const val EVENT_147 = "event147"
        private const val EVENT_148 = "event148"
        private const val EVENT_150 = "event150"
        private const val EVENT_151 = "event151"
        private const val EVENT_152 = "event152"
        private const val EVENT_153 = "event153"
        private const val EVENT_154 = "event154"
        private const val PROP3_ADD = "International Travel Docs : Add-Passport"
        private const val PROP3_MANUAL_ADD = "International Travel Docs : Add-Passport-Manual"
        private const val PROP3_PENDING = "International Travel Docs : DOCV Pending-OK"
        private const val PROP3_ALL_VERIFIED = "International Travel Docs : Verified-Done-AllTravelers"
        private const val PROP3_RETRY = "International Travel Docs : Not Verified-ok"
        private const val PROP3_SERVICE_UNAVAILABLE =
            "International Travel Docs : DOCV Service Unavailable-OK"
        private const val PROP3_VERIFIED = "International Travel Docs : Verified-Done"

        fun getIntent(
            context: Context,
            currentSegmentIndex: Int,
            reservation: Reservation
        ): Intent {
            // The confirmation code is sent as a separate extra and also sent inside the
            // serialized reservation.
            return Intent(context, InternationalTravelDocsActivity::class.java).apply {
                putExtra("CONFIRMATION_CODE", reservation.confirmationCode)
                putExtra("CURRENT_SEGMENT_INDEX", currentSegmentIndex)
                putExtra(
                    "extra_reservation",
                    Gson().toJson(reservation),
                )
            }
        }

        const val IXREREX_DOCV_LOADING_TEXT_DELAY = 8000L
    }

    private val addEmergencyContactResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                // Emergency contact was added successfully
                verifyInternationalFlightPassportEntry()
            }
        }

    private val passportVerificationActivityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                val data = result.data
                if (data != null) {
                    val didSubmitPassportManually =
                        data.getBooleanExtra("DID_SUBMIT_PASSPORT_MANUALLY", false)

                    // A manual submission returns early, so none of the scan-result handling below
                    // runs for it.
                    if (didSubmitPassportManually) {
                        // Refresh the display to reflect the manually submitted passport.
                        verifyInternationalFlightPassportEntry()

                        val title = getString(R.string.idv_manual_passport_submitted)
                        val description = getString(R.string.idv_manual_passport_submitted_subtext)

                        showBottomSheetWithTitle(
                            R.drawable.ic_solid_check,
                            R.color.alert_on_light_success,
                            title,
                            description
                        ) {
                            bottomSheet?.dismiss()
                        }
                        return@registerForActivityResult
                    }
                    // Each new scan starts again with a fresh budget of 3 retries.
                    docVProcessRetryCount = 3
                    val passportScanResult =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            data.getParcelableExtra(
                                "PASSPORT_SCAN_RESULT",
                                PassportScanResult::class.java
                            )
                        } else {
                            @Suppress("DEPRECATION")
                            data.getParcelableExtra("PASSPORT_SCAN_RESULT") as PassportScanResult?
                        }

                    // If the scan extra is missing, nothing else happens and the retry count stays
                    // reset.
                    if (passportScanResult != null) {
                        // Reset state before the new verification starts
                        ixrerexIdvViewModel.resetDocVProcessStatus()
                        // A null passenger id is stored and passed on as an empty string, both
                        // here and below.
                        ixrerexIdvViewModel.updatePassengerDocVProcessStatus(
                            passportScanResult.passengerId ?: "", DocVProcessStatus.UNKNOWN
                        )

                        // This coroutine is tied to the activity lifecycle and is cancelled on
                        // destroy. The verification call below does not wait for it.
                        lifecycleScope.launch { resumePassportVerification(this@InternationalTravelDocsActivity) }

                        // Start the doc verification process with scan results
                        startSinglePaxDocVerificationProcess(
                            passengerId = passportScanResult.passengerId ?: "",
                            account = passportScanResult.account ?: "",
                            workflow = passportScanResult.workflow ?: ""
                        )
                    }
                }
            }
        }

    private var bottomSheet: SuccessBottomSheetDialogFragment? = null

}
