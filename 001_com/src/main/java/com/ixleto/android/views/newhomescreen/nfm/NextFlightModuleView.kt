/*
 * Draws the home screen's next-flight card and the small pieces it is built from.
 * NextFlightModuleView collects the reservation, upcoming flight, button visibilities, segment
 * index, security-line state, theme and homepage config as Compose state. It draws nothing until
 * both a reservation and a flight exist, then hands the rest to NextFlightConstraintContent inside
 * a clickable ConstraintLayout. A keyed effect prepares the security-line slot from support data
 * whenever the flight, reservation or homepage config changes. The text helpers read colors and
 * typography from the current ThemeService theme, ActionButtons stacks the security-line, check-in
 * and boarding-pass actions, and openFlightDetailPage starts FlightsActivity with the confirmation
 * code and segment index as extras.
 */
package com.ixleto.android.views.newhomescreen.nfm

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.constraintlayout.compose.ConstraintLayout
import com.ixleto.android.R
import com.ixleto.android.activities.FlightsActivity
import com.ixleto.android.checkin.viewmodel.CheckInViewModel
import com.ixleto.android.expresscheckin.viewmodel.ExpressCheckInViewModel
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.analytics.NextFlightAnalytics
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.security_line.SecurityLineModuleState
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.utils.Constants
import com.ixleto.android.utils.compose.config.CustomButtonConfig
import com.ixleto.android.utils.compose.config.CustomButtonType
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.views.CustomButtonView
import com.ixleto.android.viewmodel.flight.NextFlightViewModel
import com.ixleto.android.viewmodel.home.HomepageConfigViewModel
import com.ixleto.android.viewmodel.securityline.ClearSecurityLineViewModel
import com.ixleto.android.views.formatNfmFlightDisplayText
import com.ixleto.android.views.newhomescreen.spotsaver.SecurityLineView
import org.koin.compose.koinInject

/** The security-line state as the next-flight card reads it. */
typealias ModuleState = SecurityLineModuleState

/**
 * Tag on the module's outer column, the handle UI tests use to find the card.
 */
const val NEXT_FLIGHT_MODULE_TEST_TAG = "NEXT_FLIGHT_MODULE_TEST_TAG"

/**
 * Next-flight module of the home screen: the upcoming flight of the soonest reservation with its
 * destination, flight number, status and times, plus the check-in, boarding-pass and security-line
 * actions. Nothing is drawn until the view model has a reservation and an upcoming flight. Tapping
 * the card opens the flight details.
 *
 * @param expressCheckInViewModel, checkInViewModel, homepageConfigViewModel the home screen's view
 * models, passed along by the caller; check-in itself runs through [executeCheckIn].
 */
@Composable
fun NextFlightModuleView(
    modifier: Modifier = Modifier,
    headerBackgroundColor: Color,
    securityLineViewModel: ClearSecurityLineViewModel,
    nextFlightViewModel: NextFlightViewModel,
    expressCheckInViewModel: ExpressCheckInViewModel,
    checkInViewModel: CheckInViewModel,
    executeCheckIn: () -> Unit,
    homepageConfigViewModel: HomepageConfigViewModel,
    themeService: ThemeService = koinInject(),
    featureManager: FeatureManager = koinInject(),
) {
    // Each collectAsState subscribes for as long as the module is composed, and a new value from
    // any of these flows recomposes the whole module.
    val reservation by nextFlightViewModel.reservation.collectAsState()
    val upcomingFlight by nextFlightViewModel.upcomingFlight.collectAsState()
    val isCheckInVisible by nextFlightViewModel.checkInVisibility.collectAsState()
    val isBoardingPassVisible by nextFlightViewModel.boardingPassVisibility.collectAsState()
    // Kept as a State rather than read through by, so the click lambdas below read .value when
    // tapped and get the index current at that moment, not the one from the last composition.
    val currentSegmentIndex = nextFlightViewModel.currentSegmentIndex.collectAsState()
    val securityLineModuleState = securityLineViewModel.securityLineModuleState.collectAsState()
    val currentTheme by themeService.currentTheme.collectAsState()
    val homepageConfig by homepageConfigViewModel.homepageConfig.collectAsState()
    val context = LocalContext.current

    // Both returns come after every collectAsState call, so the flows stay collected while the
    // card is empty and a later reservation or flight recomposes straight into the full card.
    val currentReservation = reservation ?: return
    val nextFlight = upcomingFlight ?: return

    // The operating carrier decides the "operated by" line; it follows the shown flight.
    val operatingAirlineCode = remember(nextFlight) {
        // A flight with no operator, airline or code yields an empty string rather than null, so
        // readers of this state never see null.
        mutableStateOf(nextFlight.operatedBy?.airline?.code.orEmpty())
    }
    // Keyed on the flight, so the display event is sent once per distinct flight shown rather than
    // on every recomposition, and again if the module leaves and re-enters composition.
    LaunchedEffect(nextFlight) {
        NextFlightAnalytics.trackModuleDisplayed()
    }
    // The security-line slot follows the shown flight, set up from the support info as on the
    // flight card, again when a support reply brings a new homepage config; the module state it
    // yields is collected above.
    LaunchedEffect(nextFlight, currentReservation, homepageConfig) {
        // The view model decides from the reservation's source flag whether the slot applies; when
        // it says no, no setup runs and whatever state the view model already holds stays as it
        // is.
        if (securityLineViewModel.shouldDisplaySecurityLine(currentReservation.isAmadeusReservation)) {
            // A null support object or a null securityLineReservation skips the setup silently;
            // otherwise the setup gets the context, that support entry, the shown flight and the
            // confirmation code.
            DataManager.getInstance().supportDataManager.getSupport(context)?.securityLineReservation?.let {
                securityLineViewModel.setupSkipSecurityLine(context, it, nextFlight, currentReservation.confirmationCode)
            }
        }
    }

    // background comes before padding in the chain, so the header color also fills the padded
    // margin around the card.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(headerBackgroundColor)
            .padding(Dimensions.Padding.M)
            .testTag(NEXT_FLIGHT_MODULE_TEST_TAG)
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(Dimensions.CornerRadius.M),
            colors = CardDefaults.cardColors(containerColor = currentTheme.basicTokens.color.surface.standard),
        ) {
            // clickable precedes padding, so a tap anywhere on the card, padding included, runs
            // OpenFlightDetailsAction, which is built with the context, the reservation and the
            // live segment index state.
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = OpenFlightDetailsAction(context, currentReservation, currentSegmentIndex))
                    .padding(Dimensions.NFM.DETAIL_PADDING)
            ) {
                // NextFlightConstraintContent returns a function that the trailing () runs at once
                // inside this ConstraintLayout; it gets the layout scope, a no-op helper callback,
                // and the segment and security-line State objects themselves rather than their
                // values.
                NextFlightConstraintContent(
                    scope = this,
                    onHelpersChanged = {},
                    themeColors = currentTheme.basicTokens.color,
                    operatingAirlineCode = operatingAirlineCode,
                    nextFlight = nextFlight,
                    isCheckInVisible = isCheckInVisible,
                    nextFlightViewModel = nextFlightViewModel,
                    securityLineViewModel = securityLineViewModel,
                    onViewSecurityAppointmentClicked = { securityLineViewModel.openAppointment(context) },
                    onCheckInClicked = executeCheckIn,
                    isBoardingPassVisible = isBoardingPassVisible,
                    isHawaiianFeatureEnabled = featureManager.isHawaiianThemeEnabled(),
                    onBoardingPassClicked = {
                        nextFlightViewModel.openBoardingPass(context, currentReservation, currentSegmentIndex.value)
                    },
                    reservation = currentReservation,
                    currentSegmentIndex = currentSegmentIndex,
                    securityLineModuleState = securityLineModuleState,
                )()
            }
        }
    }
}

/** The destination city and, after it, its airport code, e.g. "Seattle, WA SEA". */
@Composable
fun DestinationInfo(
    location: String,
    code: String,
    themeService: ThemeService = koinInject(),
) {
    // Collected here too, so the text recolors when the theme changes without the caller passing
    // colors.
    val theme by themeService.currentTheme.collectAsState()
    val tokens = theme.basicTokens
    Text(
        text = buildAnnotatedString {
            // Two spans in one Text: the location in the heading style and standard color, then
            // the code in the body style and muted color, with the leading space in " $code"
            // keeping them apart, e.g. "Anchorage, AK" then " ANC".
            withStyle(
                TextStyle().applyTypography(tokens.typography.headingMd).toSpanStyle()
                    .copy(color = tokens.color.textAndIcon.standard)
            ) {
                append(location)
            }
            withStyle(
                TextStyle().applyTypography(tokens.typography.bodyDefault).toSpanStyle()
                    .copy(color = tokens.color.textAndIcon.muted)
            ) {
                append(" $code")
            }
        }
    )
}

/**
 * The flight label (branding carrier and number, e.g. "Flight AS 123"); on a connection also the
 * leg's arrival airport. Location and code are left out when null.
 */
@Composable
fun AirlineInfo(
    brandingCarrierCode: String?,
    operatingCarrierCode: String?,
    flightNumber: String,
    destinationAirportLocation: String?,
    destinationAirportCode: String?,
    themeService: ThemeService = koinInject(),
) {
    val theme by themeService.currentTheme.collectAsState()
    val tokens = theme.basicTokens
    // Label string handed to formatNfmFlightDisplayText together with the branding code and the
    // flight number.
    val flightString = stringResource(id = R.string.nfm_flight_label)
    val style = TextStyle().applyTypography(tokens.typography.bodySm).toSpanStyle()
    // The test tag carries the operating carrier code, or only NFM_AIRLINE_INFO_ when that code is
    // null.
    Text(
        modifier = Modifier.testTag("NFM_AIRLINE_INFO_${operatingCarrierCode.orEmpty()}"),
        text = buildAnnotatedString {
            withStyle(style.copy(color = tokens.color.textAndIcon.standard)) {
                append(formatNfmFlightDisplayText(brandingCarrierCode, flightNumber, flightString))
            }
            // The trailing space in " to $it " leaves room for the code. For example, location
            // "Portland, OR" and code "PDX" append " to Portland, OR " and then "PDX" in the muted
            // color; with no location, the code follows the flight label with no space between
            // them.
            destinationAirportLocation?.let {
                withStyle(style.copy(color = tokens.color.textAndIcon.standard)) {
                    append(" to $it ")
                }
            }
            destinationAirportCode?.let {
                withStyle(style.copy(color = tokens.color.textAndIcon.muted)) {
                    append(it)
                }
            }
        }
    )
}

/** "Operated by" line with the operating airline's tail, shown when another airline flies it. */
@Composable
fun OperatedByOtherAirlinesInfo(
    modifier: Modifier = Modifier,
    tailIcon: Int = R.drawable.ic_hawaiian_airlines_tail,
    brandingAirlineName: String,
    contentDescription: String? = null,
) {
    Row(
        modifier = modifier.padding(top = Dimensions.Padding.S),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // contentDescription falls back to the airline name when the caller gives none.
        Image(
            painter = painterResource(tailIcon),
            contentDescription = contentDescription ?: brandingAirlineName,
            modifier = Modifier.size(Dimensions.NFM.AIRLINE_LOGO_SIZE)
        )
        // The airline name fills the placeholder of operated_by_other_airline, and the start
        // padding separates the text from the logo.
        Text(
            text = stringResource(R.string.operated_by_other_airline, brandingAirlineName),
            modifier = Modifier.padding(start = Dimensions.Padding.S)
        )
    }
}

/**
 * The card's actions, top to bottom: the security-line module (reserve or view an appointment),
 * check-in, then the boarding pass. Each is drawn only when it applies.
 */
@Composable
internal fun ActionButtons(
    modifier: Modifier = Modifier,
    actionButtonParams: NfmActionButtonParams,
    nextFlightViewModel: NextFlightViewModel,
    securityLineViewModel: ClearSecurityLineViewModel,
    onViewSecurityAppointmentClicked: () -> Unit,
    onCheckInClicked: () -> Unit,
    isBoardingPassVisible: Boolean,
    isHawaiianFeatureEnabled: Boolean,
    onBoardingPassClicked: () -> Unit,
) {
    val context = LocalContext.current
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = Dimensions.Padding.M),
        verticalArrangement = Arrangement.spacedBy(Dimensions.Padding.S)
    ) {
        // The security-line slot shows only for a non-null state whose visibility equals
        // View.VISIBLE; INVISIBLE or GONE leave no space for it in the column.
        actionButtonParams.securityLineModuleState
            ?.takeIf { it.visibility == View.VISIBLE }
            ?.let { state ->
                SecurityLineView(
                    securityLineModuleState = state,
                    onClick = {
                        if (state.showViewSecurityAppointment()) {
                            // An existing appointment opens through the caller's handler, which
                            // NextFlightModuleView wires to openAppointment.
                            onViewSecurityAppointmentClicked()
                        } else {
                            // Appointment details are built from the view model's current upcoming
                            // flight before the reservation starts; with no flight the build is
                            // skipped, but reserveAppointment still runs.
                            nextFlightViewModel.upcomingFlight.value?.let { securityLineViewModel.buildAppointmentDetails(it) }
                            securityLineViewModel.reserveAppointment(context)
                        }
                    }
                )
            }

        // Check-in visibility comes from actionButtonParams, while boarding-pass visibility
        // arrives as its own parameter.
        if (actionButtonParams.isCheckInVisible) {
            // Keyed on Unit, so the display event fires once each time the button enters
            // composition; hiding the button and showing it again sends another event. The click
            // is tracked before onCheckInClicked runs.
            LaunchedEffect(Unit) { NextFlightAnalytics.trackCheckInCTADisplayed() }
            CustomButtonView(
                buttonConfig = CustomButtonConfig(
                    text = stringResource(id = R.string.home_check_in),
                    type = CustomButtonType.Primary
                ),
                onButtonClick = {
                    NextFlightAnalytics.trackCheckInCTAClicked()
                    onCheckInClicked()
                }
            )
        }

        if (isBoardingPassVisible) {
            // The display is tracked once per appearance, the same as the check-in button, and the
            // click is likewise tracked before onBoardingPassClicked runs.
            LaunchedEffect(Unit) { NextFlightAnalytics.trackViewBoardingPassCTADisplayed() }
            CustomButtonView(
                buttonConfig = CustomButtonConfig(
                    text = stringResource(id = R.string.home_boarding_pass),
                    type = CustomButtonType.Primary,
                    leadingIconResourceId = R.drawable.ic_qr_icon
                ),
                onButtonClick = {
                    NextFlightAnalytics.trackViewBoardingCTAClicked()
                    onBoardingPassClicked()
                }
            )
        }
    }
}

/** Opens the flight card of the reservation on the given segment. */
internal fun openFlightDetailPage(
    context: Context,
    confirmationCode: String,
    currentSegmentIndex: Int = Constants.ARRAY_HAS_NO_DATA
) {
    // The click is tracked before the intent is built, so the event is sent even if starting the
    // activity fails.
    NextFlightAnalytics.trackModuleCTAClicked()
    val intent = Intent(context, FlightsActivity::class.java)
    // The confirmation code and segment index travel as extras under these two keys; a caller that
    // gives no index sends Constants.ARRAY_HAS_NO_DATA.
    intent.putExtra("CONFIRMATION_CODE", confirmationCode)
    intent.putExtra("CURRENT_SEGMENT_INDEX", currentSegmentIndex)
    context.startActivity(intent)
}
