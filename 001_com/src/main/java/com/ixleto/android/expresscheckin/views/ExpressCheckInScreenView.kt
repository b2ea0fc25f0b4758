/*
 * Builds the express check-in summary screen in Compose as one vertically scrolling column of
 * modules: trip info, passengers, advisories, seats, seat upsell, bags, lap infants, hazmat
 * notices, bag fees and a check-in button. ExpressCheckInScreenView reads everything from
 * ExpressCheckInSummaryData and ExpressCheckInConfig, decides which modules appear, and hands user
 * actions back through the supplied lambdas and ExpressCheckInButtonEvents. Two pieces of local
 * state link the passenger module to the rest: the selected passenger list, which is pushed back
 * into the summary data, and a flag that gates the check-in button. The smaller module composables
 * only draw dividers and content, and the two previews feed the screen sample one- and
 * two-passenger data.
 */
package com.ixleto.android.expresscheckin.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.ixleto.android.R
import com.ixleto.android.expresscheckin.models.ExpressCheckInButtonEvents
import com.ixleto.android.expresscheckin.models.ExpressCheckInSummaryData
import com.ixleto.android.expresscheckin.models.ExpressCheckinTripInfo
import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn.Flight
import com.ixleto.android.models.config.ExpressCheckInConfig
import com.ixleto.android.models.passport.PassportVerificationState
import com.ixleto.android.models.promotion.SeatUpsell
import com.ixleto.android.models.seatupsell.SeatType
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.models.AppTheme
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.ui.theme.typography.AlaskaTypography
import com.ixleto.android.utils.compose.config.CustomButtonConfig
import com.ixleto.android.utils.compose.config.CustomListActionConfig
import com.ixleto.android.utils.compose.config.CustomListActionViewConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.views.CustomButtonView
import com.ixleto.android.utils.compose.views.CustomListActionView
import com.ixleto.android.utils.extension.isBlankOrEmptyToNull
import com.ixleto.android.views.baggage.PassengerTotalBagsView
import com.ixleto.android.views.baggage.getPassengersBaggageCartDummyData
import com.ixleto.android.views.promotion.PromotionModuleView

import org.koin.compose.koinInject

/**
 * Composes the whole screen and re-runs whenever the theme flow emits or a remembered state below
 * changes, so every eligibility check is evaluated again on each recomposition.
 */
@Suppress("LongMethod", "CyclomaticComplexMethod", "LongParameterList")
@Composable
fun ExpressCheckInScreenView(
    expressCheckInConfig: ExpressCheckInConfig,
    expressCheckInSummaryData: ExpressCheckInSummaryData,
    onFlightDisplayedChanged: (Int) -> Unit,
    expressCheckInButtonEvents: ExpressCheckInButtonEvents,
    showUnselectPaxWarning: (Boolean, (Boolean) -> Unit) -> Unit,
    onSdcClicked: (String, String) -> Unit,
    lapInfantModuleConfig: CustomListActionConfig,
    addBagsModuleConfig: CustomListActionConfig,
    themeService: ThemeService = koinInject(),
) {
    // collectAsState subscribes to the theme flow, so a theme change recomposes the screen with
    // new colour tokens.
    val theme = themeService.currentTheme.collectAsState()
    val themeColors = theme.value.basicTokens.color

    // Every module sits in one column with a single scroll state, so the page scrolls as a whole
    // rather than per module.
    Column(
        modifier =
            Modifier
                .background(color = colorResource(id = R.color.white))
                .verticalScroll(rememberScrollState()),
    ) {
        Divider(
            color = themeColors.border.divider,
            thickness = Dimensions.Thickness.S,
        )
        // Copied into a local val so the null check below smart-casts it for the call.
        val tripInfo = expressCheckInSummaryData.tripInfo
        // Trip info needs both the same-day-confirmed flag and non-null data; if either is
        // missing, the module and its trailing divider band are both skipped.
        if (expressCheckInConfig.isSameDayConfirmedEnabled && tripInfo != null) {
            TripInfoModuleView(
                tripInfo,
                theme.value,
                onSdcClicked,
            )
            DividerWithSpace()
        }
        // Starts as true, which disables the check-in button for multi-passenger trips until
        // PassengerModuleView reports false through onNoOneSelected.
        val onUnselectWarningProceedContinue = remember { mutableStateOf(true) }
        // Held in remember, so the selection survives recomposition but starts empty whenever this
        // composable enters the composition again.
        val selectedPassengers = remember { mutableStateOf(emptyList<Flight.Passenger>()) }

        // Runs on every recomposition, forwarding the current selection to the summary data's
        // callback; a change from the passenger module updates the state, recomposes, and reaches
        // this call again.
        expressCheckInSummaryData.selectedPassengers(selectedPassengers.value)

        PassengerModuleView(
            passengers = expressCheckInSummaryData.passengers,
            passengerResDocs =
                when {
                    // The passport state is a val property, so the is-check smart-casts it and its
                    // passenger data can be read directly in each branch.
                    expressCheckInSummaryData.passportVerificationState is PassportVerificationState.PassportEntry -> {
                        expressCheckInSummaryData.passportVerificationState
                            .passengersReservationDetails.passengerReservationDocs
                    }
                    // In this state passengersReservationDetails is itself the document list,
                    // unlike the PassportEntry branch, which goes one level deeper.
                    expressCheckInSummaryData.passportVerificationState is PassportVerificationState.PassportSupportedNotCheckedIn -> {
                        expressCheckInSummaryData.passportVerificationState.passengersReservationDetails
                    }
                    else -> {
                        // Any other passport state, such as Unverifiable in the previews, gives
                        // the passenger module no reservation documents.
                        emptyList()
                    }
                },
            theme = theme.value,
            onNoOneSelected = {
                onUnselectWarningProceedContinue.value = it
            },
            showUnselectWarning = showUnselectPaxWarning,
            selectedPassengers = {
                selectedPassengers.value = it
            },
        )
        // Advisories always render, and the divider band after them separates them from the seat
        // section whether or not seats are shown.
        AdvisoryModuleView(
            components = expressCheckInSummaryData.advisories,
            colorToken = expressCheckInSummaryData.colorToken,
            theme = theme.value,
        )
        DividerWithSpace()
        // With no flights to check in, the seat module is left out entirely instead of being drawn
        // empty.
        if (expressCheckInSummaryData.currentFlightsToCheckIn.isNotEmpty()) {
            SeatModuleView(
                onChangeSeatClick = expressCheckInButtonEvents.onChangeSeatButtonClick,
                onFlightSwitcherClick = onFlightDisplayedChanged,
                currentFlightsToCheckIn = expressCheckInSummaryData.currentFlightsToCheckIn,
                isNameCalledAtGate = expressCheckInSummaryData.isNonRev,
                isSeatUpsellEnabled = expressCheckInSummaryData.isEligibleForSeatUpsellMerchTile,
                getFirstClassSeatType = expressCheckInSummaryData.seatUpsell?.type,
                theme = theme.value,
            )
        }

        // The upsell module exists only when seatUpsell is non-null; the elvis operators bind
        // tighter than &&, so a null current flight makes the route and airline checks false and
        // hides the tile.
        expressCheckInSummaryData.seatUpsell?.let {
            SeatUpSellModuleView(
                isEligibleForUpsell =
                    expressCheckInSummaryData.isEligibleForSeatUpsellMerchTile &&
                        expressCheckInSummaryData.currentFlightSelected?.isSameRoute(
                            it.departureAirportCode,
                            it.arrivalAirportCode,
                        ) ?: false &&
                        expressCheckInSummaryData.currentFlightSelected?.isFlightOperatedByEligibleAirline()
                        ?: false,
                flight = expressCheckInSummaryData.currentFlightSelected,
                seatUpsell = it,
                colorToken = expressCheckInSummaryData.colorToken as Map<String?, String?>,
                typographyToken = expressCheckInSummaryData.typographyToken,
                theme = theme.value,
                themeColors = themeColors,
                expressCheckInButtonEvents.onUpgradeSeatButtonClick,
            )
        }

        // toList() passes a new list copied from the config's items on each recomposition, and the
        // module shows nothing unless isEligibleToAddBags is true.
        AddBagsModuleView(
            isEligibleToAddBags = expressCheckInSummaryData.isEligibleToAddBags,
            theme = theme.value,
            themeColors = themeColors,
            addedBagsItemList = addBagsModuleConfig.itemList.toList(),
            addBagsModuleConfig = addBagsModuleConfig,
        )

        // The eligibility check is made here because LapInfantModuleView draws its divider and
        // list unconditionally.
        if (expressCheckInSummaryData.isEligibleToAddLapInfant) {
            LapInfantModuleView(
                lapInfantAddedList = lapInfantModuleConfig.itemList.toList(),
                customListActionConfig = lapInfantModuleConfig,
                theme = theme.value,
                themeColors = themeColors,
            )
        }
        // This divider band is drawn even when the bag and lap infant modules are both hidden.
        DividerWithSpace()

        // The dangerous goods notice needs a selected flight whose policy URL gives a non-null
        // result from isBlankOrEmptyToNull; the != null check also smart-casts
        // currentFlightSelected for the property reads after it.
        HazmatModuleView(
            showPowderRestriction = expressCheckInSummaryData.hasUSInboundFlight,
            showDangerousGoodsPolicy =
                expressCheckInSummaryData.currentFlightSelected != null &&
                    expressCheckInSummaryData.currentFlightSelected.dangerousGoodsPolicyUrl
                        .isBlankOrEmptyToNull() != null &&
                    expressCheckInSummaryData.currentFlightSelected.dangerousGoodsPolicyUrl
                        .isBlankOrEmptyToNull() != null,
            flight = expressCheckInSummaryData.currentFlightSelected,
            theme = theme.value,
        )

        // The fee total renders only when the cart reports bags to pay, the same condition that
        // picks the check-in button label below.
        TotalBaggageFeesModuleView(
            hasAddedBagsToPay = expressCheckInSummaryData.baggageCart.hasAddedBagsToPay(),
            totalAmountDisplayName = expressCheckInSummaryData.baggageCart.getTotalAmountDisplayName(),
            themeColors = themeColors,
        )
        // Bottom padding XL and horizontal padding M keep the button off the screen edge at the
        // end of the scroll.
        Row(
            modifier =
                Modifier
                    .padding(bottom = Dimensions.Padding.XL)
                    .padding(horizontal = Dimensions.Padding.M),
        ) {
            // With bags to pay, the label becomes check_in_with_bags; otherwise it is the plain
            // check_in string.
            val checkInBtnText =
                stringResource(
                    id =
                        if (expressCheckInSummaryData.baggageCart.hasAddedBagsToPay()) {
                            R.string.check_in_with_bags
                        } else {
                            R.string.check_in
                        },
                )
            // Enabled when there is exactly one passenger or the flag is false; for example, two
            // passengers with the flag still true gives false || false, so the button stays
            // disabled. On click, the upsell type, null if there is no upsell, goes through
            // SeatType.fromString before reaching the check-in handler.
            CustomButtonView(
                buttonConfig =
                    CustomButtonConfig(
                        text = checkInBtnText,
                        leadingIconResourceId = R.drawable.ic_check_in,
                        cornerRadius = Dimensions.CornerRadius.XL,
                        isEnabled =
                            expressCheckInSummaryData.passengers.size == 1 ||
                                !onUnselectWarningProceedContinue.value,
                    ),
                onButtonClick = {
                    expressCheckInButtonEvents.onCheckInButtonClick(
                        SeatType.fromString(
                            expressCheckInSummaryData.seatUpsell?.type,
                        ),
                    )
                },
            )
        }
    }
}

/**
 * Draws a divider and the promotion tile only when isEligibleForUpsell is true; the caller has
 * already checked route, airline and merch-tile eligibility, so none of that is repeated here.
 */
@Composable
fun SeatUpSellModuleView(
    isEligibleForUpsell: Boolean,
    flight: Flight?,
    seatUpsell: SeatUpsell,
    colorToken: Map<String?, String?>,
    typographyToken: AlaskaTypography,
    theme: AppTheme? = null,
    themeColors: BasicTokens.ColorTokens,
    onUpgradeClick: (SeatType) -> Unit,
) {
    // An operating airline code of "HA" picks the seat_upsell_ha background; any other code, or a
    // null flight, falls back to seat_upsell_as.
    val backgroundColor =
        if (flight?.operatingAirlineCode == "HA") {
            R.color.seat_upsell_ha
        } else {
            R.color.seat_upsell_as
        }

    if (isEligibleForUpsell) {
        Divider(
            color = themeColors.border.divider,
            thickness = Dimensions.Thickness.S,
        )
        PromotionModuleView(
            seatUpsell = seatUpsell,
            colorToken = colorToken,
            colorRes = backgroundColor,
            typographyToken = typographyToken,
            theme = theme,
            onButtonClick = onUpgradeClick,
        )
    }
}

/**
 * Draws a divider over the lap infant list with no check of its own, so callers must decide
 * eligibility before calling it.
 */
@Composable
fun LapInfantModuleView(
    lapInfantAddedList: List<CustomListActionConfig.CustomListItemModel>,
    customListActionConfig: CustomListActionConfig,
    theme: AppTheme? = null,
    themeColors: BasicTokens.ColorTokens,
) {
    Divider(
        color = themeColors.border.divider,
        thickness = Dimensions.Thickness.S,
    )
    // The list is copied again with toList(), so the view gets a list separate from the one passed
    // in.
    CustomListActionView(
        list = lapInfantAddedList.toList(),
        config = customListActionConfig,
        theme = theme,
    )
}

/**
 * Draws nothing at all when bags cannot be added, not even the divider, so no stray line is left
 * between modules.
 */
@Composable
fun AddBagsModuleView(
    isEligibleToAddBags: Boolean,
    theme: AppTheme? = null,
    themeColors: BasicTokens.ColorTokens,
    addedBagsItemList: List<CustomListActionConfig.CustomListItemModel>,
    addBagsModuleConfig: CustomListActionConfig,
) {
    if (isEligibleToAddBags) {
        Divider(
            color = themeColors.border.divider,
            thickness = Dimensions.Thickness.S,
        )

        CustomListActionView(
            list = addedBagsItemList.toList(),
            config = addBagsModuleConfig,
            theme = theme,
        )
    }
}

/**
 * Shows the bag fee total between two dividers, followed by a spacer of height L, only when the
 * cart has added bags to pay.
 */
@Composable
fun TotalBaggageFeesModuleView(
    hasAddedBagsToPay: Boolean,
    totalAmountDisplayName: String,
    themeColors: BasicTokens.ColorTokens,
) {
    if (hasAddedBagsToPay) {
        Divider(
            color = themeColors.border.divider,
            thickness = Dimensions.Thickness.S,
        )
        PassengerTotalBagsView(
            totalAmountDisplayName,
        )
        Divider(
            color = themeColors.border.divider,
            thickness = Dimensions.Thickness.S,
        )
        Spacer(
            modifier =
                Modifier
                    .height(Dimensions.Padding.L)
                    .fillMaxWidth(),
        )
    }
}

/**
 * Draws the thick section break used between modules: a light gray band of height M between two
 * thin disabled-gray lines.
 */
@Composable
fun DividerWithSpace() {
    Divider(
        color = colorResource(id = R.color.gray_light_disabled),
        thickness = Dimensions.Thickness.S,
    )
    // fillMaxWidth makes the background colour cover the full row, giving a solid band rather than
    // an empty gap.
    Spacer(
        modifier =
            Modifier
                .height(Dimensions.Padding.M)
                .fillMaxWidth()
                .background(colorResource(id = R.color.gray_light_secondary)),
    )
    Divider(
        color = colorResource(id = R.color.gray_light_disabled),
        thickness = Dimensions.Thickness.S,
    )
}

/**
 * Single-passenger preview with same-day-confirmed enabled and trip info given, so the trip module
 * shows, and with one passenger the check-in button is enabled from the start.
 */
@Composable
@Preview
fun ExpressCheckInScreenPreview() {
    val passenger =
        Flight.Passenger(
            firstName = "Anita",
            lastName = "Holiday",
            seatNumber = "14A",
            isCheckedIn = false,
        )
    val flight =
        Flight(
            cabin = "Economy",
            departureDate = "2021-12-25",
            departureAirportCode = "SEA",
            departureAirportName = "Seattle, WA",
            arrivalAirportCode = "LAX",
            arrivalAirportName = "Los Angeles, CA",
            operatingAirlineCode = "AS",
            operatingFlightNumber = "4",
            marketingAirlineCode = "AS",
            marketingFlightNumber = "4",
            passengers = listOf(passenger),
        )

    // The first passenger gets the last passenger's last bag fee, marked as saved
    val dummyPassengerBaggageCart =
        getPassengersBaggageCartDummyData().apply {
            // apply changes the objects returned by the dummy-data helper in place; if that data
            // holds only one passenger item, first() and last() are the same item.
            passengerBaggageItems.first().apply {
                selectedBaggage =
                    passengerBaggageItems.last().bagFees
                        .last()
                        .apply {
                            isLocallySaved = true
                        }
            }
        }

    // Passport state Unverifiable takes the else branch above, so the passenger module gets no
    // reservation documents.
    ExpressCheckInScreenView(
        expressCheckInConfig =
            ExpressCheckInConfig(
                isSameDayConfirmedEnabled = true,
            ),
        expressCheckInSummaryData =
            ExpressCheckInSummaryData(
                currentFlightsToCheckIn = listOf(flight),
                passengers = flight.passengers,
                tripInfo =
                    ExpressCheckinTripInfo(
                        departureCity = "Seattle, WA",
                        arrivalCity = "Los Angeles, CA",
                        departureTime = "8:00am",
                        arrivalTime = "1:00pm",
                    ),
                passportVerificationState = PassportVerificationState.Unverifiable,
                hasUSInboundFlight = false,
                selectedPassengers = {},
                isNonRev = false,
                isInternational = false,
                baggageCart = dummyPassengerBaggageCart,
            ),
        onFlightDisplayedChanged = {},
        expressCheckInButtonEvents =
            ExpressCheckInButtonEvents(
                onChangeSeatButtonClick = {},
                onUpgradeSeatButtonClick = {},
                onCheckInButtonClick = {},
            ),
        showUnselectPaxWarning = { _, _ -> },
        onSdcClicked = { _, _ -> },
        lapInfantModuleConfig = CustomListActionViewConfig.getLapInfantListActionViewConfig(),
        addBagsModuleConfig = CustomListActionViewConfig.getAddBagsListActionViewConfig(),
    )
}

/**
 * Two-passenger preview that uses the default config and no trip info, so the trip module is
 * skipped and the check-in button starts disabled because the flag begins as true.
 */
@Composable
@Preview
fun ExpressCheckInScreenMultiPaxPreview() {
    val passenger1 =
        Flight.Passenger(
            firstName = "Anita",
            lastName = "Holiday",
            seatNumber = "14A",
            isCheckedIn = false,
        )

    val passenger2 =
        Flight.Passenger(
            firstName = "Ivana",
            lastName = "Holiday",
            seatNumber = "14B",
            isCheckedIn = false,
        )
    val flight =
        Flight(
            cabin = "Economy",
            departureDate = "2021-12-25",
            departureAirportCode = "SEA",
            departureAirportName = "Seattle, WA",
            arrivalAirportCode = "LAX",
            arrivalAirportName = "Los Angeles, CA",
            operatingAirlineCode = "AS",
            operatingFlightNumber = "4",
            marketingAirlineCode = "AS",
            marketingFlightNumber = "4",
            passengers = listOf(passenger1, passenger2),
        )

    // isInternational is true here but false in the single-passenger preview; nothing in this file
    // reads it directly.
    ExpressCheckInScreenView(
        expressCheckInConfig = ExpressCheckInConfig(),
        expressCheckInSummaryData =
            ExpressCheckInSummaryData(
                currentFlightsToCheckIn = listOf(flight),
                passengers = flight.passengers,
                passportVerificationState = PassportVerificationState.Unverifiable,
                hasUSInboundFlight = false,
                selectedPassengers = {},
                isNonRev = false,
                isInternational = true,
            ),
        onFlightDisplayedChanged = {},
        expressCheckInButtonEvents =
            ExpressCheckInButtonEvents(
                onChangeSeatButtonClick = {},
                onUpgradeSeatButtonClick = {},
                onCheckInButtonClick = {},
            ),
        showUnselectPaxWarning = { _, _ -> },
        onSdcClicked = { _, _ -> },
        lapInfantModuleConfig = CustomListActionViewConfig.getLapInfantListActionViewConfig(),
        addBagsModuleConfig = CustomListActionViewConfig.getAddBagsListActionViewConfig(),
    )
}
