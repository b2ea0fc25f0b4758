/*
 * Renders the express check-in summary as one vertically scrolling column that is driven almost
 * entirely by ExpressCheckInSummaryData. The column shows, in order: passenger selection,
 * advisories, seat and flight details, seat upsell, add bags, lap infant, hazmat, total baggage
 * fees and the check-in button. Two pieces of local Compose state, a deselect flag and the list of
 * selected passengers, are filled by callbacks from PassengerModuleView, and they feed the summary
 * data and the button's enabled rule on the next recomposition. The smaller module composables
 * draw a divider and then their content, and most of them draw nothing when their flag is false.
 * Two previews build sample reservations to render the screen.
 */
package com.ixleto.android.views.expresscheckin

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.ixleto.android.R
import com.ixleto.android.models.config.ExpressCheckInConfig
import com.ixleto.android.expresscheckin.models.ExpressCheckInButtonEvents
import com.ixleto.android.expresscheckin.models.ExpressCheckInSummaryData
import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn
import com.ixleto.android.models.passport.PassportVerificationState
import com.ixleto.android.models.promotion.SeatUpsell
import com.ixleto.android.models.seatupsell.SeatType
import com.ixleto.android.ui.theme.typography.AlaskaTypography
import com.ixleto.android.utils.compose.config.CustomButtonConfig
import com.ixleto.android.utils.compose.config.CustomListActionConfig
import com.ixleto.android.utils.compose.config.CustomListActionViewConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.views.CustomButtonView
import com.ixleto.android.utils.compose.views.CustomListActionView
import com.ixleto.android.utils.extension.isBlankOrEmptyToNull
import com.ixleto.android.views.baggage.passengersBaggageCartDummyData
import com.ixleto.android.views.baggage.PassengerTotalBagsView
import com.ixleto.android.views.promotion.PromotionModuleView

/**
 * Reads every displayed value from expressCheckInSummaryData during composition and forwards user
 * actions outward through the callback parameters and expressCheckInButtonEvents. It keeps no data
 * of its own beyond the two remembered passenger-selection states. Each module decides its own
 * visibility from summary-data flags. The button is enabled when there is exactly one passenger,
 * or when PassengerModuleView has reported false through handleOnDeSelect.
 */
@Composable
fun ExpressCheckInScreenView(
    expressCheckInConfig: ExpressCheckInConfig,
    expressCheckInSummaryData: ExpressCheckInSummaryData,
    onFlightDisplayedChanged: (Int) -> Unit,
    expressCheckInButtonEvents: ExpressCheckInButtonEvents,
    showUnselectPaxWarning: (warning: Boolean, selectPassenger: (selected: Boolean) -> Unit) -> Unit,
    lapInfantModuleConfig: CustomListActionConfig,
    addBagsModuleConfig: CustomListActionConfig
) {
    // The whole screen scrolls as a single unit. Because the scroll state is remembered, the
    // scroll position survives recompositions caused by selection changes.
    Column(
        modifier = Modifier
            .background(colorResource(R.color.white))
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // While true, the check-in button stays disabled for multi-passenger reservations
        var selectedPassenger by remember { mutableStateOf(true) }

        // Starts empty and is replaced wholesale by onSelectedPaxListChanged. Each assignment
        // triggers a recomposition, which passes the new list to the summary data.
        var selectedPassengerList by remember {
            mutableStateOf(emptyList<ReservationForCheckIn.Flight.Passenger>())
        }

        // Can be null, so the upsell and hazmat checks below test it before using its route or
        // policy URL.
        val currentFlightSelected = expressCheckInSummaryData.currentFlightSelected

        // Runs on every recomposition and before passengers is read on the next line, so any
        // effect it has on the summary data is already in place when the passenger list is taken.
        expressCheckInSummaryData.selectedPassengers(selectedPassengerList)
        val passengerList = expressCheckInSummaryData.passengers

        val passportVerificationState = expressCheckInSummaryData.passportVerificationState

        // Chooses the documents shown with the passengers from the passport state. PassportEntry
        // supplies the nested passengerReservationDocs, and PassportSupportedNotCheckedIn supplies
        // its details directly. Every other state, including the Unverifiable state used by both
        // previews, yields an empty list.
        val passengerDocs = when (passportVerificationState) {
            is PassportVerificationState.PassportEntry -> {
                passportVerificationState.passengersReservationDetails.passengerReservationDocs
            }

            is PassportVerificationState.PassportSupportedNotCheckedIn -> {
                passportVerificationState.passengersReservationDetails
            }

            else -> { emptyList() }
        }

        /* PASSENGER VIEW */
        PassengerModuleView(
            passengerList = passengerList,
            handleOnDeSelect = { selectedPassenger = it },
            showUnselectPaxWarning = { warning, onSelect -> showUnselectPaxWarning(warning, onSelect) },
            onSelectedPaxListChanged = { passengers -> selectedPassengerList = passengers },
            passengerDocs = passengerDocs
        )

        /* ADVISORY VIEW */
        AdvisoryModuleView(
            expressCheckInSummaryData.advisories,
            expressCheckInSummaryData.colorToken
        )

        /* DIVIDER VIEW */
        DividerWithSpace()

        /* SEAT AND FLIGHT VIEW */
        if (expressCheckInSummaryData.currentFlightsToCheckIn.isNotEmpty()) {
            // The seat module is composed only when at least one flight is waiting for check-in,
            // so an empty list removes the whole section.
            val currentFlightList = expressCheckInSummaryData.currentFlightsToCheckIn
            val isNonRev = expressCheckInSummaryData.isNonRev
            val eligibleForSeatUpsell = expressCheckInSummaryData.isEligibleForSeatUpsellMerchTile
            // Null when there is no seat upsell, which is passed through to SeatModuleView
            // unchanged.
            val upSellType = expressCheckInSummaryData.seatUpsell?.type
            // Seat-change clicks and the index of the flight currently shown are forwarded to the
            // caller, which can then update currentFlightSelected on a later recomposition.
            SeatModuleView(
                onChangeSeatButtonClick = { expressCheckInButtonEvents.onChangeSeatButtonClick(it) },
                onFlightDisplayedChanged = { onFlightDisplayedChanged(it) },
                allFlights = currentFlightList,
                isNonRev = isNonRev,
                eligibleForSeatUpsell = eligibleForSeatUpsell,
                upsellType = upSellType,
            )
        }

        /* SEAT UPSELL VIEW */
        expressCheckInSummaryData.seatUpsell?.let { seatUpsell ->
            val canShowSeatUpsellModule =
                expressCheckInSummaryData.isEligibleForSeatUpsellMerchTile
                        && (currentFlightSelected?.isSameRoute(seatUpsell.departureAirportCode, seatUpsell.arrivalAirportCode) == true)
                        && (currentFlightSelected.isFlightOperatedByEligibleAirline())
            // The tile is visible only when three conditions hold: the merch-tile eligibility is
            // true, the selected flight's route matches the upsell's departure and arrival codes,
            // and the flight's operating airline is eligible. When currentFlightSelected is null,
            // the == true test fails and && short-circuits, so the airline check runs only on a
            // non-null flight. For example, an upsell for SEA to LAX shown while the selected
            // flight is SEA to LAX, with eligibility true, passes the first two tests.
            SeatUpSellModuleView(
                canShowSeatUpsellModule,
                seatUpsell,
                expressCheckInSummaryData.colorToken,
                expressCheckInSummaryData.typographyToken,
                expressCheckInButtonEvents.onUpgradeSeatButtonClick
            )
        }

        /* ADD BAGS VIEW */
        val isEligibleToAddBags = expressCheckInSummaryData.isEligibleToAddBags
        // The list is copied with toList before being handed over. The module renders nothing
        // unless isEligibleToAddBags is true.
        AddBagsModuleView(isEligibleToAddBags, addBagsModuleConfig.itemList.toList(), addBagsModuleConfig)

        // Lap infants are offered only to non-international itineraries that are not
        // carrier-connect eligible. The multi-passenger preview, which sets isInternational to
        // true, therefore hides this module.
        if (!expressCheckInConfig.isCarrierConnectEligible && !expressCheckInSummaryData.isInternational) {
            /* LAP INFANT VIEW */
            LapInfantModuleView(
                lapInfantModuleConfig.itemList.toList(),
                lapInfantModuleConfig,
            )
        }

        /* DIVIDER VIEW */
        DividerWithSpace()
        /* HAZMAT VIEW */
        HazmatModuleView(
            expressCheckInSummaryData.hasUSInboundFlight,
            currentFlightSelected != null
                    && currentFlightSelected.dangerousGoodsPolicyUrl.isBlankOrEmptyToNull() != null
                    && currentFlightSelected.dangerousGoodsPolicyUrl.isBlankOrEmptyToNull() != null,
            currentFlightSelected = currentFlightSelected,
        )

        /* TOTAL BAGGAGE FEES VIEW */
        TotalBaggageFeesModuleView(
            expressCheckInSummaryData.baggageCart.hasAddedBagsToPay(),
            expressCheckInSummaryData.baggageCart.totalAmountDisplayName
        )

        /* CHECK IN BUTTON VIEW */
        Row(
            modifier = Modifier.padding(bottom = Dimensions.Padding.XL)
                .padding(horizontal = Dimensions.Padding.M),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The label switches to the with-bags text whenever the baggage cart has added bags to
            // pay. Enabled example: with two passengers, selectedPassenger starts true, so the
            // button stays disabled until the passenger module reports false. On click, the upsell
            // type string, which is null when there is no upsell, is converted with
            // SeatType.fromString.
            CustomButtonView(
                buttonConfig = CustomButtonConfig(
                    buttonText = stringResource(
                        if (expressCheckInSummaryData.baggageCart.hasAddedBagsToPay()) {
                            R.string.check_in_with_bags
                        } else {
                            R.string.check_in
                        }
                    ),
                    isEnabled = expressCheckInSummaryData.passengers.size == 1 || !selectedPassenger
                ),
                onButtonClick = {
                    expressCheckInButtonEvents.onCheckInButtonClick(
                        SeatType.fromString(expressCheckInSummaryData.seatUpsell?.type)
                    )
                }
            )
        }
    }
}

/**
 * Draws a divider followed by the promotion tile only when showSeatUpsellModule is true. Otherwise
 * it emits nothing, so no empty gap remains.
 */
@Composable
fun SeatUpSellModuleView(
    showSeatUpsellModule :  Boolean,
    seatUpsell: SeatUpsell,
    colorToken: Map<String, String>,
    typographyToken: AlaskaTypography,
    onUpgradeClick: (SeatType) -> Unit
) {
    if (showSeatUpsellModule) {
        Divider(
            color = colorResource(R.color.gray_light_disabled),
            thickness = Dimensions.Thickness.S
        )
        // The upgrade callback is passed straight through, so the tile's upgrade click reaches
        // expressCheckInButtonEvents.onUpgradeSeatButtonClick.
        PromotionModuleView(
            seatUpsell = seatUpsell,
            colorToken = colorToken,
            typographyToken = typographyToken,
            onUpgradeClick = onUpgradeClick
        )
    }
}

/**
 * Has no visibility flag of its own. The caller's carrier-connect and international check is the
 * only thing that hides it.
 */
@Composable
fun LapInfantModuleView(
    lapInfantAddedList: List<CustomListActionConfig.CustomListItemModel>,
    customListActionConfig : CustomListActionConfig
) {
    Divider(
        color = colorResource(R.color.gray_light_disabled),
        thickness = Dimensions.Thickness.S
    )
    CustomListActionView(
        customListItemModelList = lapInfantAddedList.toList(),
        customListActionConfig = customListActionConfig
    )
}

/**
 * Emits nothing when isEligibleToAddBags is false. Otherwise it draws a divider above the
 * configured list of bag actions.
 */
@Composable
fun AddBagsModuleView(
    isEligibleToAddBags: Boolean,
    addedBagsItemList : List<CustomListActionConfig.CustomListItemModel>,
    customListActionConfig: CustomListActionConfig
) {
    if (isEligibleToAddBags) {
        Divider(
            color = colorResource(R.color.gray_light_disabled),
            thickness = Dimensions.Thickness.S
        )
        CustomListActionView(
            customListItemModelList = addedBagsItemList.toList(),
            customListActionConfig = customListActionConfig
        )
    }
}

/**
 * Shown only when there are added bags to pay. It draws the formatted total and then an L-sized
 * spacer that separates it from the check-in button.
 */
@Composable
fun TotalBaggageFeesModuleView(
    hasAddedBagsToPay : Boolean,
    totalAmountDisplayName: String
) {
    if (hasAddedBagsToPay) {
        Divider(
            color = colorResource(R.color.gray_light_disabled),
            thickness = Dimensions.Thickness.S
        )

        PassengerTotalBagsView(itemTotalPriceString = totalAmountDisplayName)
        Spacer(modifier = Modifier.height(Dimensions.Padding.L).fillMaxWidth())
    }
}

/**
 * Used as a section break: a thin divider, then a shaded band of padding height M, then another
 * divider.
 */
@Composable
fun DividerWithSpace() {
    Divider(
        color = colorResource(R.color.gray_light_disabled),
        thickness = Dimensions.Thickness.S
    )
    Spacer(
        modifier = Modifier
            .height(Dimensions.Padding.M)
            .fillMaxWidth()
            .background(colorResource(R.color.gray_light_secondary))
    )
    Divider(
        color = colorResource(R.color.gray_light_disabled),
        thickness = Dimensions.Thickness.S
    )
}

/**
 * Fixes a small light-mode phone canvas of 360 by 640 dp with a slightly reduced font scale, so
 * layout at a compact width can be checked.
 */
@Preview(
    name = "Express Check In Preview",
    showBackground = true,
    showSystemUi = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    device = "id:Nexus One",
    widthDp = 360, heightDp = 640, fontScale = 0.94F
)
@Composable
fun ExpressCheckInScreenPreview() {
    // Single-passenger sample: with one passenger, the check-in button is enabled no matter what
    // the deselect state is.
    val flightOut = ReservationForCheckIn.Flight(
        cabinType = "Economy",
        departureDateDisplayable = "2021-12-25",
        departureAirportCode = "SEA",
        departureAirportCityName = "Seattle, WA",
        arrivalAirportCode = "LAX",
        arrivalAirportCityName = "Los Angeles, CA",
        marketingAirline = "AS",
        flightNumber = "4",
        operatingAirlineCode = "AS",
        operatingFlightNumber = "4",
        passengers = listOf(
            ReservationForCheckIn.Flight.Passenger(
                "Anita",
                "Holiday",
                null,
                "14A",
                false
            ),
        )
    )


    // Uses the shared dummy baggage cart and edits its items in place before rendering.
    val passengersBaggageCart = passengersBaggageCartDummyData
    val onePassengers = passengersBaggageCart.passengerBaggageItems.first()
    // Takes the last fee option of the last passenger, marks it as locally saved and assigns it as
    // the first passenger's selected baggage, so the cart has a chosen bag for the baggage-fee
    // parts of the screen.
    val bags = passengersBaggageCart.passengerBaggageItems.last().bagFees.last()
    bags.locallySaved = true
    onePassengers.selectedBaggage = bags

    // The Unverifiable passport state gives an empty document list, and the null seatUpsell hides
    // the upsell tile and passes null to SeatType.fromString on click.
    ExpressCheckInScreenView(
        ExpressCheckInConfig(),
        ExpressCheckInSummaryData(
            listOf(flightOut),
            passengerList = flightOut.passengers,
            onSelectedPaxListChanged = {},
            seatUpsell = null,
            passportVerificationState = PassportVerificationState.Unverifiable,
            isEligibleForSeatUpsellMerchTile = false,
            canUnSelectPassengers = false,
            isInternational = false,
            isEligibleToAddBags = false,
            isNonRev = false,
            passengersBaggageCart = passengersBaggageCart
        ),
        {},
        ExpressCheckInButtonEvents(
            {},
            {},
        ) {},
        { _, _ ->  },
        CustomListActionViewConfig.getLapInfantListActionViewConfig(),
        CustomListActionViewConfig.getAddBagsListActionViewConfig()
    )
}

@Preview(
    name = "Express Check In Multi Pax Preview",
    showBackground = true,
    showSystemUi = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    device = "id:Nexus One",
    widthDp = 360, heightDp = 640, fontScale = 0.94F
)
@Composable
fun ExpressCheckInScreenMultiPaxPreview() {
    // Two-passenger sample: the check-in button starts disabled because selectedPassenger is
    // initially true.
    val flightOut = ReservationForCheckIn.Flight(
        cabinType = "Economy",
        departureDateDisplayable = "2021-12-25",
        departureAirportCode = "SEA",
        departureAirportCityName = "Seattle, WA",
        arrivalAirportCode = "LAX",
        arrivalAirportCityName = "Los Angeles, CA",
        marketingAirline = "AS",
        flightNumber = "4",
        operatingAirlineCode = "AS",
        operatingFlightNumber = "4",
        passengers = listOf(
            ReservationForCheckIn.Flight.Passenger(
                "Anita",
                "Holiday",
                null,
                "14A",
                false
            ),
            ReservationForCheckIn.Flight.Passenger(
                "Ivana",
                "Holiday",
                null,
                "14B",
                false
            )
        )
    )

    // No baggage cart is passed here, unlike the single-passenger preview. Because isInternational
    // is true, the lap infant module is left out.
    ExpressCheckInScreenView(
        ExpressCheckInConfig(),
        ExpressCheckInSummaryData(
            allFlightsForCheckIn = listOf(flightOut),
            passengerList = flightOut.passengers,
            onSelectedPaxListChanged = {},
            seatUpsell = null,
            passportVerificationState = PassportVerificationState.Unverifiable,
            isEligibleForSeatUpsellMerchTile = false,
            canUnSelectPassengers = false,
            isInternational = true,
            isEligibleToAddBags = false,
            isNonRev = false
        ),
        {},
        ExpressCheckInButtonEvents(
            {},
            {},
        ) {},
        { _, _ ->  },
        CustomListActionViewConfig.getLapInfantListActionViewConfig(),
        CustomListActionViewConfig.getAddBagsListActionViewConfig()
    )
}
