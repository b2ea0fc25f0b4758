package com.ixleto.android.activities.idv

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.ixleto.android.R
import com.ixleto.android.activities.docvairside.view.PassportVerificationDetailsView
import com.ixleto.android.activities.idv.view.AddEmergencyContactSectionView
import com.ixleto.android.core.network.response.IntlPassenger
import com.ixleto.android.models.FlightEndPoint
import com.ixleto.android.models.Passenger
import com.ixleto.android.models.Reservation
import com.ixleto.android.utils.compose.resource.Dimensions

// Compose screens for the timatic travel documents flow, the travel docs header section and the
// emergency contact section.
class InternationalTravelDocsActivity : AppCompatActivity() {

    /**
     * Builds the travel docs screen: a fixed header above a scrolling list of the header section,
     * one row per passenger and the optional manual entry row.
     */
    @Composable
    fun SetTimaticInternationalTravelDocScreen(
        reservation: Reservation,
        passengers: List<Passenger>,
        contactTracingStatus: String,
        currentFlightEndPoint: FlightEndPoint,
        addEmergencyContactInfoState: AddEmergencyContactInfoState?,
        addEmergencyContactInfoClicked: () -> Unit,
    ) {
        val timaticViewModel = getTimaticViewModel()
        // Each StateFlow is collected as State so this screen recomposes when the lists change.
        // The State itself goes to the rows, which read the latest value themselves.
        val passengerListState =
            timaticViewModel.passengerList.collectAsState()
        val passengersNeedingManualEntryState =
            timaticViewModel.passengersNeedingManualEntry.collectAsState()

        // This one color fills both the outer column and the header section so they match, while
        // the list area below stays white.
        val backgroundColor = colorResource(id = getBackgroundColorID())
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(backgroundColor),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            TravelDocsHeaderView()
            LazyColumn(
                modifier = Modifier.background(colorResource(id = R.color.white)),
            ) {
                item {
                    TravelDocsHeaderSection(
                        background = backgroundColor,
                        passengers = passengers,
                        contactTracingStatus = contactTracingStatus,
                        currentFlightEndPoint = currentFlightEndPoint,
                        addEmergencyContactInfoState = addEmergencyContactInfoState,
                        addEmergencyContactInfoClicked = addEmergencyContactInfoClicked,
                        intlPassengers = passengerListState.value,
                    )
                }
                // Rows are keyed by position. Each row gets the whole list and its index instead
                // of the passenger, so the row looks up its own entry.
                itemsIndexed(passengers) { index, _ ->
                    PassengerItem(
                        activity = this@InternationalTravelDocsActivity,
                        flightPassengers = passengers,
                        index = index,
                        flightEndPoint = currentFlightEndPoint,
                        reservation = reservation,
                        passengerListState = passengerListState,
                    )
                }
                // The manual passport entry row is added only while this feature flag is off;
                // turning it on removes the row entirely.
                if (!featureManager.isHideIdvManualPassportEntryEnabled) {
                    item {
                        ManualPassportEntryItem(
                            activity = this@InternationalTravelDocsActivity,
                            background = backgroundColor,
                            passengersNeedingManualEntryState = passengersNeedingManualEntryState,
                        )
                    }
                }
            }
        }
    }

    @Composable
    private fun TravelDocsHeaderSection(
        background: Color,
        passengers: List<Passenger>,
        contactTracingStatus: String,
        currentFlightEndPoint: FlightEndPoint,
        addEmergencyContactInfoState: AddEmergencyContactInfoState?,
        addEmergencyContactInfoClicked: () -> Unit,
        intlPassengers: List<IntlPassenger>,
    ) {
        Column(
            Modifier
                .background(color = background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Throws NoSuchElementException when passengers is empty, so callers must pass at
            // least one passenger. Only the first passenger's last name reaches the contact
            // tracing module.
            val lastName = passengers.first().lastName
            ContactTracingVerificationModuleView(
                currentFlightEndPoint = currentFlightEndPoint,
                lastName = lastName,
                contactTracingStatus = contactTracingStatus,
            )
            EmergencyContactSection(
                addEmergencyContactInfoState = addEmergencyContactInfoState,
                addEmergencyContactInfoClicked = addEmergencyContactInfoClicked,
            )
            // The verification details reflect the current collected passenger list and change
            // whenever it updates.
            PassportVerificationDetailsView(
                hasAnyVerifiedPassenger(intlPassengers),
            )
        }
    }

    @Composable
    private fun EmergencyContactSection(
        addEmergencyContactInfoState: AddEmergencyContactInfoState?,
        addEmergencyContactInfoClicked: () -> Unit,
    ) {
        // Comparing with true treats a null state the same as a hidden section, so nothing here is
        // drawn until a state asks for it.
        if (addEmergencyContactInfoState?.showEmergencyContactInfoSection == true) {
            AddEmergencyContactSectionView(
                addEmergencyContactInfoState = addEmergencyContactInfoState,
                addEmergencyContactInfoClicked = { addEmergencyContactInfoClicked() },
            )
            HorizontalDivider(
                thickness = Dimensions.Thickness.S,
                color = colorResource(id = R.color.gray_light_disabled),
            )
            Spacer(modifier = Modifier.height(Dimensions.Padding.L))
            HorizontalDivider(
                thickness = Dimensions.Thickness.S,
                color = colorResource(id = R.color.gray_light_disabled),
            )
        }
    }
}
