package com.ixleto.android.activities.idv

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import com.ixleto.android.R
import com.ixleto.android.activities.docvairside.DocVerificationBottomDialogFragment
import com.ixleto.android.emergencycontactinfo.EmergencyContactInfoActivity
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.docverification.PassengerDocument
import com.ixleto.android.models.docverification.PassengerSegment
import com.ixleto.android.utils.compose.config.BottomSheetConfig
import com.ixleto.android.utils.extension.TAG
import com.ixleto.android.views.AlaskaProgressDialog
import com.ixleto.android.views.SuccessBottomSheetDialogFragment
import com.google.gson.Gson

class InternationalTravelDocsActivity : AppCompatActivity() {

    private var reservation: Reservation? = null
    private var isContactTracingNeeded = false
    private var confirmationCode: String? = null

    /**
     * This must be assigned before any show or hide call, or access fails with
     * UninitializedPropertyAccessException.
     */
    private lateinit var loadingDialog: AlertDialog
    private lateinit var addEmergencyContactResultLauncher: ActivityResultLauncher<Intent>

    var bottomSheet: SuccessBottomSheetDialogFragment? = null

    /**
     * The default title, subtitle and button text are resolved when the function is called, so it
     * needs a live activity. By default, tapping the button goes back.
     */
    fun showBottomSheetWithTitle(
        icon: Int = R.drawable.ic_solid_check,
        iconTint: Int = R.color.alert_on_light_success,
        title: String = getString(R.string.airside_success_message_title_verified),
        subtitle: String = getString(R.string.airside_success_message_verified),
        onAlright: () -> Unit = {
            onBackPressedDispatcher.onBackPressed()
        }
    ) {
        val CTA = getString(R.string.airside_success_message_button)
        bottomSheet = SuccessBottomSheetDialogFragment.newInstance(
            BottomSheetConfig(
                icon = icon,
                iconTint = iconTint,
                title = title,
                subtitle = subtitle,
                ctaTitle = CTA,
                onAlright = onAlright
            )
        )
        // The reference is kept in bottomSheet so it can be reached after it is shown.
        bottomSheet?.let { fragment ->
            fragment.show(supportFragmentManager, "SuccessBottomSheetDialogFragment")
        }


    }


    fun showOrHideLoading(isShow: Boolean) {
        if (isShow) {
            loadingDialog.show()
        } else {
            loadingDialog.dismiss()
        }
    }

    private fun showLoadingWithMessage(isShow: Boolean = true, message: String) {
        if (isShow) {
            AlaskaProgressDialog.updateMessage(loadingDialog, message)
            // The message is always updated, but show() is called only when the dialog is not
            // already visible.
            if (!loadingDialog.isShowing) {
                loadingDialog.show()
            }
        } else {
            loadingDialog.dismiss()
        }

    }

    private fun showDocStatusMessage(isFromDocDeleted: Boolean) {
        docVerificationViewModel.currentPassengerDocument.value?.let { passengerDocument ->
            updateSavedDocumentAndShowBottomSheet(
                isPassengerStatusChanged = isFromDocDeleted,
                passengerDocument = passengerDocument,
                passengerSegment = docVerificationViewModel.passengerSegment.value
            )
            // This runs only after the saved document and sheet are updated, and only when a
            // current document exists. With no document, the loading dialog is not hidden here
            // either.
            verifyInternationalFlightPassportEntry()
            showOrHideLoading(false)
        }
    }

    private fun saveDocSubmittedAndShowSuccess(reservation: Reservation) {
        // Without a returned token nothing is saved or fetched. The token is stored before the
        // status request so that request sees the saved document.
        docVerificationViewModel.returnedToken.value?.let {
            docVerificationViewModel.setSavedDocumentWithToken(this, it)
            docVerificationViewModel.currentPassengerDocument.value?.let { passengerDocument ->
                docVerificationViewModel.getPassengerDocVStatus(
                    context = this,
                    confirmationCode = passengerDocument.confirmationCode,
                    lastname = passengerDocument.passengerLastName,
                    docIdentifier = docVerificationViewModel.getPassengerDocIdentifier(reservation),
                    showSuccessScreen = true,
                    updateAirsia = true,
                    updateLeanplum = true
                )
            }
        }
    }


    private fun updateSavedDocumentAndShowBottomSheet(
        isPassengerStatusChanged: Boolean = false,
        passengerDocument: PassengerDocument,
        passengerSegment: PassengerSegment?,
    ) {
        // The status sheet, the save and the device check run at most once per document. An
        // already submitted document leaves everything unchanged.
        if (!passengerDocument.isSubmitted) {
            val docStatusType =
                docVerificationViewModel.checkStatusForMessageDisplay(
                    isDocDeleted = isPassengerStatusChanged,
                    passengerDocStatus = passengerSegment?.passengerDocumentStatus
                )
            val sheet = DocVerificationBottomDialogFragment.newInstance(docStatusType)
            sheet.show(supportFragmentManager, "VerifiedFragment")

            // Marking the document submitted before saving it means the saved copy carries the
            // flag, and the check above skips this sheet on later calls for the same document.
            passengerDocument.isSubmitted = true
            docVerificationViewModel.saveOrUpdateDocumentSubmitted(
                context = this,
                passengerId = passengerDocument.passengerId,
                lastName = passengerDocument.passengerLastName,
                document = passengerDocument
            )

            docVerificationViewModel.isDeviceAlreadyUsedForAirside(
                context = this,
                passengers = reservation?.passengers,
                confirmationCode = passengerDocument.confirmationCode,
                depAirportCode = passengerDocument.departureInfo.airport.code
            )
        }
    }


    companion object {
        @JvmStatic
        fun getIntent(
            context: Context,
            currentSegmentIndex: Int,
            reservation: Reservation
        ): Intent {
            return Intent(context, InternationalTravelDocsActivity::class.java).apply {
                putExtra("CONFIRMATION_CODE", reservation.confirmationCode)
                putExtra("CURRENT_SEGMENT_INDEX", currentSegmentIndex)
                // The reservation is passed as a JSON string under these literal keys, so whatever
                // reads this intent must use the same key strings and a Gson-compatible model.
                putExtra("extra_reservation", Gson().toJson(reservation))
            }
        }
    }

    @Composable
    fun SetContentView(reservation: Reservation) {
        val currentFlight by  docVerificationViewModel.currentFlight.collectAsState()
        val addEmergencyContactInfoState by addEmergencyContactInfoViewModel.addEmergencyContactInfoStateFlow.collectAsState()

        // This call and the flag assignment below run again on every recomposition while a flight
        // is present.
        currentFlight?.let { flight ->
            docVerificationViewModel.isInternationalFlightFromPassengerSegment(
                this,
                reservation,
                flight
            )
            isContactTracingNeeded = flight.isContactTracingNeeded
            SetInternationalTravelDocScreen(
                confirmationCode = reservation.confirmationCode,
                passengers = reservation.passengers,
                contactTracingStatus = reservation.contactTracingStatus.toString(),
                departureInfo = flight.departureInfo,
                addEmergencyContactInfoState = addEmergencyContactInfoState,
                onEditContactTracingClicked = remember(
                  this,
                    reservation
                ) {
                    {
                        addEmergencyContactResultLauncher.launch(
                            EmergencyContactInfoActivity.newIntent(
                                context = this,
                                reservationConfirmationCode = confirmationCode ?: "",
                                passengers = reservation.passengers
                            )
                        )
                    }
                })
        }
    }

    @Composable
    fun SetTimaticContentView(reservation: Reservation) {
        val currentFlight by timaticViewModel.currentFlight.collectAsState()
        val addEmergencyContactInfoState by addEmergencyContactInfoViewModel.addEmergencyContactInfoStateFlow.collectAsState()

        Log.d(TAG, "Timatic current flight: $currentFlight")
        currentFlight?.let {flight ->
            isContactTracingNeeded = flight.isContactTracingNeeded
            val passengers = reservation.passengers
            SetTimaticInternationalTravelDocScreen(
                reservation = reservation,
                passengers = timaticViewModel.getPassengersWithoutLapInfants(passengers),
                contactTracingStatus = reservation.contactTracingStatus.toString(),
                departureInfo = flight.departureInfo,
                addEmergencyContactInfoState = addEmergencyContactInfoState,
                onEditContactTracingClicked = remember(
                  this,
                    reservation
                ) {
                    {
                        addEmergencyContactResultLauncher.launch(
                            EmergencyContactInfoActivity.newIntent(
                                context = this,
                                reservationConfirmationCode = confirmationCode ?: "",
                                passengers = reservation.passengers
                            )
                        )
                    }
                }
            )
        }
    }
}
