package com.ixleto.android.activities.idv

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.ixleto.android.R
import com.ixleto.android.activities.passport.PassportFormActivity
import com.ixleto.android.checkin.activities.NewContactTracingActivity
import com.ixleto.android.managers.analytics.DocVerificationAnalytics
import com.ixleto.android.models.FlightEndPoint
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.passport.PassengersReservationDetails
import com.ixleto.android.models.passport.PassportEntryPoint
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.ui.theme.colors.LocalColors
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.utils.extension.TAG
import com.ixleto.android.utils.setupEdgeToEdge
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.views.ContactTracingModuleView
import com.ixleto.android.views.config.ContactTracingModuleConfig
import com.ixleto.android.views.config.HeaderConfig
import com.ixleto.android.views.newhomescreen.SecondaryLevelHeaderView
import com.ixleto.android.views.traveldocs.ManualPassportEntryModuleView
import com.google.gson.Gson

class InternationalTravelDocsActivity : AppCompatActivity() {

    private var confirmationCode: String? = null
    private var isContactTracingNeeded: Boolean = false
    private lateinit var contactTracingResultLauncher: ActivityResultLauncher<Intent>
    private val passportEntryResultLauncher: ActivityResultLauncher<Intent>

    companion object {
        private const val KEY_CONFIRMATION_CODE = "CONFIRMATION_CODE"
        private const val KEY_CURRENT_SEGMENT_INDEX = "CURRENT_SEGMENT_INDEX"
        private const val KEY_RESERVATION = "extra_reservation"
        fun getIntent(context: Context, currentSegmentIndex: Int, reservation: Reservation) =
            Intent(context, InternationalTravelDocsActivity::class.java).apply {
                // The confirmation code is also sent on its own, so it can be read without parsing
                // the reservation JSON.
                putExtra(KEY_CONFIRMATION_CODE, reservation.confirmationCode)
                putExtra(KEY_CURRENT_SEGMENT_INDEX, currentSegmentIndex)
                // The reservation travels as a Gson JSON string, so the reader must parse it back
                // with Gson into the same type.
                putExtra(KEY_RESERVATION, Gson().toJson(reservation))
            }
    }
    @Composable
    private fun TravelDocsHeaderView() {
        // Called inside a composable, so it runs again on every recomposition of the header. It
        // pairs with isEdgeToEdgeEnabled = true below.
        setupEdgeToEdge(this@InternationalTravelDocsActivity)
        AppTheme(isEdgeToEdgeEnabled = true) {
            val title = getString(R.string.docv_title)
            // Remembered so the header gets the same callback across recompositions. Going through
            // the dispatcher lets registered back callbacks run first.
            val onBackPressed = remember(this@InternationalTravelDocsActivity) {
                {
                    onBackPressedDispatcher.onBackPressed()
                }
            }
            // When the dual-brand header is off, null is passed and no token colour is set here.
            val backArrowTint: Color? =
                if (featureManager.isDualBrandHeaderEnabled()) {
                    LocalColors.current.toColor(ColorTokenIdentifier.dsIconUiDefaultDefault)
                } else {
                    null
                }
            SecondaryLevelHeaderView(
                headerConfig = HeaderConfig(
                    leftIconResource = R.drawable.ic_back_btn,
                    childTitle = title,
                    onClickBackArrow = onBackPressed,
                    onBackgroundColor = backArrowTint
                )
            )
        }
    }
    @Composable
    fun ManualPassportEntryModuleView(
        passengerResDetails: PassengersReservationDetails,
        backgroundColor: Color,
    ) {
        Column(
            modifier = Modifier.background(backgroundColor),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(Dimensions.Padding.L))

            HorizontalDivider(
                thickness = Dimensions.Thickness.S,
                color = colorResource(R.color.gray_light_disabled)
            )

            // Keyed on passengerResDetails so a new details object gets a new lambda instead of
            // launching the form with the old one.
            val onAddPassportManually: () -> Unit = remember(
                passengerResDetails,
                this@InternationalTravelDocsActivity,
            ) {
                {
                    Log.d(TAG, "IDV Screen: Manual Passport Entry Add button clicked")
                    DocVerificationAnalytics.trackMultiPaxScreenButtonClicked("International Travel Docs : Add-Passport-Manual")
                    // Mutates the caller's object before launch, so the form receives
                    // DIGITAL_VERIFICATION as its entry point.
                    passengerResDetails.entryPoint = PassportEntryPoint.DIGITAL_VERIFICATION
                    passportEntryResultLauncher.launch(
                        PassportFormActivity.getIntent(
                            context = this@InternationalTravelDocsActivity,
                            passengersReservationDetails = passengerResDetails
                        )
                    )
                }
            }

            ManualPassportEntryModuleView(onAddPassportManually = onAddPassportManually)

            HorizontalDivider(
                thickness = Dimensions.Thickness.S,
                color = colorResource(R.color.gray_light_disabled)
            )
        }
    }
    @Composable
    fun ContactTracingVerificationModuleView(
        currentFlightEndPoint: FlightEndPoint,
        lastName: String,
        contactTracingStatus: String
    ) {
        // A plain var, not Compose state, so changing it does not by itself redraw this view.
        if (isContactTracingNeeded) {
            // Runs on every recomposition while isContactTracingNeeded is true, not only on a tap.
            DocVerificationAnalytics.trackContactTracingDocRequiredEntryClicked()
            val contactTracingModuleConfig: ContactTracingModuleConfig =
                getContactTracingModuleConfig(currentFlightEndPoint)
            // Keyed on lastName and contactTracingStatus so the intent always carries the current
            // values.
            val onStartContactTracing: () -> Unit = remember(
                this@InternationalTravelDocsActivity,
                lastName,
                contactTracingStatus,
            ) {
                {
                    val intent = Intent(
                        this@InternationalTravelDocsActivity,
                        NewContactTracingActivity::class.java
                    ).apply {
                        // Reuses the same key as getIntent, so renaming KEY_CONFIRMATION_CODE also
                        // changes the key NewContactTracingActivity receives.
                        putExtra(KEY_CONFIRMATION_CODE, confirmationCode)
                        putExtra("LastName", lastName)
                        putExtra("contact_tracing_status", contactTracingStatus)
                    }
                    contactTracingResultLauncher.launch(intent)
                }
            }
            ContactTracingModuleView(
                config = contactTracingModuleConfig,
                onStartContactTracing = onStartContactTracing
            )

            HorizontalDivider(
                thickness = Dimensions.Thickness.S,
                color = colorResource(R.color.gray_light_disabled)
            )

            // The closing divider, spacer and divider keep the gap between the contact tracing
            // module and what follows.
            Spacer(modifier = Modifier.height(Dimensions.Padding.L))

            HorizontalDivider(
                thickness = Dimensions.Thickness.S,
                color = colorResource(R.color.gray_light_disabled)
            )
        }
    }

}
