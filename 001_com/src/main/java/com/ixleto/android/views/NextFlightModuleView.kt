/*
 * Renders the home-screen card for a reservation's upcoming flight. The card shows a greeting, a
 * destination banner image, the arrival city and code, the carrier and flight number, and optional
 * check-in and boarding-pass buttons. NextFlightModuleView collects StateFlows from
 * NextFlightViewModel and passes those values, plus click lambdas, to Content, which lays out the
 * pieces and routes button clicks back to the two view models. Tapping the flight details starts
 * FlightsActivity with the confirmation code and current segment index as extras. Analytics events
 * are sent from composition when the module and each button are shown, and from the click
 * handlers.
 */
package com.ixleto.android.views

import android.content.Context
import android.content.Intent

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout

import com.ixleto.android.R
import com.ixleto.android.activities.FlightsActivity
import com.ixleto.android.expresscheckin.viewmodel.ExpressCheckInViewModel
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.RulesManager
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.managers.analytics.NextFlightAnalytics
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.managers.feature.FeatureManagerImpl
import com.ixleto.android.models.Airline
import com.ixleto.android.models.AirlineFlight
import com.ixleto.android.models.Airport
import com.ixleto.android.models.Flight
import com.ixleto.android.models.FlightEndPoint
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.Trip
import com.ixleto.android.models.TripDestination
import com.ixleto.android.repository.flights.FlightsRepository
import com.ixleto.android.utils.Constants
import com.ixleto.android.utils.compose.config.CustomButtonConfig
import com.ixleto.android.utils.compose.config.CustomButtonType
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.semantics.CustomSemantics.Companion.setDrawableId
import com.ixleto.android.utils.compose.textstyle.bodyLarge
import com.ixleto.android.utils.compose.textstyle.bodySmall
import com.ixleto.android.utils.compose.textstyle.bodyXSmall
import com.ixleto.android.utils.compose.textstyle.subhead
import com.ixleto.android.utils.compose.textstyle.subtitle
import com.ixleto.android.utils.compose.views.CustomButtonView
import com.ixleto.android.utils.flight.HawaiianFlightUtil
import com.ixleto.android.viewmodel.flight.NextFlightViewModel
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Entry point for the module. It renders nothing when the reservation is null or the view model
 * has no upcoming flight. The check-in and boarding-pass visibility flows are collected before the
 * reservation check, so they are observed in both cases.
 */
@Composable
fun NextFlightModuleView(
    nextFlightViewModel: NextFlightViewModel,
    expressCheckInViewModel: ExpressCheckInViewModel,
    reservation: Reservation?
) {
    val checkInVisible by nextFlightViewModel.checkInVisibility.collectAsState()
    val boardingPassVisible by nextFlightViewModel.boardingPassVisibility.collectAsState()
    if (reservation != null) {
        val context = LocalContext.current
        val upcomingFlight by nextFlightViewModel.upcomingFlight.collectAsState()
        val segmentIndex by nextFlightViewModel.currentSegmentIndex.collectAsState()

        // While upcomingFlight is null, nothing is drawn. When the flow emits a flight,
        // recomposition shows the card.
        upcomingFlight?.let { flight ->
            NextFlightAnalytics.trackModuleDisplayed()
            Content(
                nextFlightViewModel = nextFlightViewModel,
                reservation = reservation,
                nextFlight = flight,
                context = context,
                isCheckInVisible = checkInVisible,
                isBoardingPassVisible = boardingPassVisible,
                onBoardingPassClicked = {
                    nextFlightViewModel.openBoardingPass(
                        context,
                        reservation,
                        segmentIndex
                    )
                },
                onCheckInClicked = {
                    expressCheckInViewModel.checkExpressCheckInEligibility(
                        selectedFlight = flight,
                        reservation = reservation
                    )
                }
            )
        }
    }
}

/**
 * The greeting, message and segment index come from the view model. Everything else arrives as
 * parameters, which lets the preview call this directly with sample models and no-op click
 * handlers.
 */
@Composable
fun Content(
    nextFlightViewModel: NextFlightViewModel,
    reservation: Reservation,
    nextFlight: Flight,
    context: Context,
    isCheckInVisible: Boolean,
    isBoardingPassVisible: Boolean,
    onBoardingPassClicked: () -> Unit,
    onCheckInClicked: () -> Unit
) {
    val headerGreeting by nextFlightViewModel.headerGreeting.collectAsState()
    val headerMessage by nextFlightViewModel.headerMessage.collectAsState()
    // The segment index is collected here separately from the entry point's copy. This one feeds
    // only the detail-page tap.
    val currentSegmentIndex by nextFlightViewModel.currentSegmentIndex.collectAsState()
    Column(modifier = Modifier.fillMaxWidth()) {
        GreetingBanner(headerGreeting, headerMessage)
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(
                    elevation = Dimensions.Elevation.NO_ELEVATION,
                    shape = RoundedCornerShape(Dimensions.CornerRadius.M)
                ),
            shape = RoundedCornerShape(Dimensions.CornerRadius.M),
            elevation = Dimensions.Elevation.XS,
            content = {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            bottom = Dimensions.Padding.M
                        )
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The banner is keyed on the reservation's next stopover code, not on
                        // nextFlight's arrival airport. The image and the destination text below
                        // can therefore come from different places.
                        val nextStopoverDestination =
                            reservation.nextStopoverDestination
                        nextStopoverDestination?.let { destination ->
                            FlightBanner(context, destination.code)
                        }
                        // The elvis branch runs only when there is no stopover destination, so
                        // exactly one banner is drawn either way. With the literal passed here,
                        // FlightBanner looks up "placeholder_flight_banner_flight_banner", finds
                        // nothing, and falls back to the placeholder drawable.
                        nextStopoverDestination ?: FlightBanner(
                            context,
                            "placeholder_flight_banner"
                        )
                    }
                    // Only this info column is clickable. Taps on the banner or on the action
                    // buttons below do not open the detail page.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                openFlightDetailPage(
                                    context,
                                    reservation.confirmationCode,
                                    currentSegmentIndex
                                )
                            }
                    ) {
                        ConstraintLayout(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    start = Dimensions.Padding.M,
                                    top = Dimensions.Padding.S,
                                    end = Dimensions.Padding.M
                                )
                        ) {
                            // The destination line is pinned to the top-left, and the airline line
                            // sits directly beneath it, also start-aligned.
                            val (destinationInfo, airlineInfo) = createRefs()
                            val arrivalAirport = nextFlight.arrivalInfo.airport
                            Box(
                                modifier = Modifier.constrainAs(destinationInfo) {
                                    top.linkTo(parent.top)
                                    start.linkTo(parent.start)
                                }
                            ) {
                                DestinationInfo(
                                    location = arrivalAirport.location,
                                    code = arrivalAirport.code
                                )
                            }
                            Box(
                                modifier = Modifier.constrainAs(airlineInfo) {
                                    top.linkTo(destinationInfo.bottom)
                                    start.linkTo(parent.start)
                                }
                            ) {
                                // Location and code are passed as null, so AirlineInfo renders
                                // only the carrier and flight-number text without the " to ..."
                                // suffix.
                                AirlineInfo(
                                    airline = nextFlight.displayCarrier.airline.code,
                                    flightNumber = nextFlight.displayCarrier.flightNumber,
                                    location = null,
                                    code = null
                                )
                            }
                        }
                    }
                    // When both flags are false, this adds nothing, not even the divider.
                    ActionButtons(
                        checkInVisible = isCheckInVisible,
                        onCheckInClick = onCheckInClicked,
                        boardingPassVisible = isBoardingPassVisible,
                        onBoardingPassClick = onBoardingPassClicked
                    )
                }
            }
        )
    }
}

/**
 * Each line is drawn only when its string is non-null. If both are null, the column is empty but
 * still contributes its bottom padding.
 */
@Composable
fun GreetingBanner(
    headerGreeting: String?,
    headerMessage: String?
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = Dimensions.Padding.L)
    ) {
        headerGreeting?.let {
            Text(
                text = it,
                style = bodyLarge,
                color = colorResource(id = R.color.onSecondaryLight),
                textAlign = TextAlign.Start
            )
        }
        headerMessage?.let {
            Text(
                text = it,
                style = subtitle,
                color = colorResource(id = R.color.primary),
                textAlign = TextAlign.Start
            )
        }
    }
}

/**
 * Resolves a drawable by name at runtime from the lowercased destination code; for example, "DAL"
 * becomes "dal_flight_banner". Resources.getIdentifier returns 0 when no resource has that name.
 * That 0 is the signal for the fallback below.
 */
@Composable
fun FlightBanner(
    context: Context,
    destination: String
) {
    var drawableId = context.resources.getIdentifier(
        "${destination.lowercase()}_flight_banner",
        "drawable",
        context.packageName
    )
    // Fall back to the placeholder banner when no destination-specific drawable exists
    drawableId = if (drawableId == 0) context.resources.getIdentifier(
        "placeholder_flight_banner",
        "drawable",
        context.packageName
    ) else drawableId
    // Precondition: a drawable named placeholder_flight_banner must exist. If it did not,
    // drawableId would stay 0 and painterResource could not load it.
    Image(
        painter = painterResource(id = drawableId),
        contentDescription = "Destination Banner",
        contentScale = ContentScale.Crop,
        modifier = Modifier
            .fillMaxWidth()
            .height(Dimensions.NFM.BANNER_HEIGHT)
            .semantics {
                // Records the resolved resource id on this node's semantics, so the chosen banner
                // can be read from the semantics tree.
                setDrawableId(drawableId)
            }
    )
}

@Composable
fun DestinationInfo(
    location: String,
    code: String
) {
    // Builds one line in two styles: the location in subtitle style, then the code in smaller
    // subhead style. For example, "Dallas, TX" and "DAL" give "Dallas, TX DAL".
    val annotatedString = buildAnnotatedString {
        withStyle(
            style = subtitle
                .toSpanStyle()
                .copy(
                    color = colorResource(
                        id = R.color.onPrimaryLight
                    )
                )
        ) {
            append(location)
        }

        withStyle(
            style = subhead
                .toSpanStyle()
                .copy(
                    color = colorResource(
                        id = R.color.onSecondaryLight
                    )
                )
        ) {
            // The leading space separates the code from the location, since append adds no
            // separator.
            append(" $code")
        }
    }
    Text(
        text = annotatedString
    )
}

/**
 * The first span always appears and is built by formatNfmFlightDisplayText from the airline code,
 * the flight number and the localized flight label. The location and code spans are added only
 * when those arguments are non-null.
 */
@Composable
fun AirlineInfo(
    airline: String?,
    flightNumber: String,
    location: String?,
    code: String?
) {
    val flightString = stringResource(id = R.string.nfm_flight_label)

    val annotatedString = buildAnnotatedString {
        withStyle(
            style = bodySmall
                .toSpanStyle()
                .copy(
                    color = colorResource(id = R.color.onPrimaryLight),
                    fontWeight = FontWeight.W500
                )
        ) {
            append(formatNfmFlightDisplayText(airline, flightNumber, flightString))
        }

        location?.let {
            withStyle(
                style = bodySmall
                    .toSpanStyle()
                    .copy(
                        color = colorResource(id = R.color.onPrimaryLight)
                    )
            ) {
                // Surrounding spaces keep the location apart from the flight text before it and
                // the code after it. For example, location "Dallas" and code "DAL" append " to
                // Dallas DAL".
                append(" to $location ")
            }
        }

        // The code is appended even when location is null. In that case it follows the flight text
        // with no separating space.
        code?.let {
            withStyle(
                style = bodyXSmall
                    .toSpanStyle()
                    .copy(
                        color = colorResource(
                            id = R.color.onSecondaryLight
                        )
                    )
            ) {
                append(code)
            }
        }
    }

    Text(
        text = annotatedString
    )
}

@Composable
private fun ActionButtons(
    checkInVisible: Boolean,
    onCheckInClick: () -> Unit,
    boardingPassVisible: Boolean,
    onBoardingPassClick: () -> Unit
) {
    // The divider and button column appear only when at least one button is visible.
    if (checkInVisible || boardingPassVisible) {
        Divider(
            thickness = Dimensions.Thickness.XS,
            color = colorResource(
                id = R.color.gray_light_disabled
            ),
            modifier = Modifier.padding(
                start = Dimensions.Padding.M,
                end = Dimensions.Padding.M,
                bottom = Dimensions.Padding.M
            )
        )

        Column(
            modifier = Modifier.fillMaxWidth().padding(
                horizontal = Dimensions.Padding.M
            ),
            verticalArrangement = Arrangement.Top
        ) {
            // Both buttons can be shown together. Check-in is placed above the boarding pass
            // because of the order in this column.
            if (checkInVisible) {
                // The display event is sent from composition, so it repeats whenever this branch
                // recomposes.
                NextFlightAnalytics.trackCheckInCTADisplayed()
                // The wrapper sends the click event before delegating to the caller's handler.
                CheckIn(onClick = {
                    NextFlightAnalytics.trackCheckInCTAClicked()
                    onCheckInClick()
                })
            }

            if (boardingPassVisible) {
                NextFlightAnalytics.trackViewBoardingPassCTADisplayed()
                BoardingPass(onClick = {
                    NextFlightAnalytics.trackViewBoardingCTAClicked()
                    onBoardingPassClick()
                })
            }
        }
    }
}

@Composable
fun CheckIn(onClick: () -> Unit) {
    CustomButtonView(
        buttonConfig = CustomButtonConfig(
            text = stringResource(id = R.string.home_check_in),
            type = CustomButtonType.Primary
        ),
        onButtonClick = onClick
    )
}

@Composable
fun BoardingPass(onClick: () -> Unit) {
    CustomButtonView(
        buttonConfig = CustomButtonConfig(
            text = stringResource(id = R.string.home_boarding_pass),
            type = CustomButtonType.Primary,
            leadingIconResourceId = R.drawable.ic_qr_icon
        ),
        onButtonClick = onClick
    )
}

/**
 * Sends the module-tap analytics event, then starts FlightsActivity. The extras use plain string
 * keys, so any change to them must match whatever reads these keys on the other side.
 */
private fun openFlightDetailPage(
    context: Context, confirmationCode: String,
    currentSegmentIndex: Int = Constants.ARRAY_HAS_NO_DATA
) {
    NextFlightAnalytics.trackModuleCTAClicked()
    val intent = Intent(context, FlightsActivity::class.java)
    intent.putExtra("CONFIRMATION_CODE", confirmationCode)
    intent.putExtra("CURRENT_SEGMENT_INDEX", currentSegmentIndex)
    context.startActivity(intent)
}

/**
 * Builds a sample reservation whose trip destination and next stopover are the same object, so the
 * banner lookup uses the code "dal".
 */
@Preview(
    showBackground = true,
    name = "Flight Status Module",
    widthDp = 360,
    heightDp = 640
)
@Composable
fun NextFlightModulePreview() {
    val destination = TripDestination().apply {
        location = "Dallas, TX"
        code = "DAL"
    }
    val featureManager: FeatureManager = FeatureManagerImpl()
    // Never assigned, so reading it below throws UninitializedPropertyAccessException
    lateinit var flightsRepository: FlightsRepository
    val nextFlightViewModel = NextFlightViewModel(
        DataManager.getInstance(),
        RulesManager.getInstance(),
        VolleyServiceManager.getInstance(LocalContext.current),
        featureManager,
        HawaiianFlightUtil(featureManager),
        FirebaseRemoteConfig.getInstance(),
        flightsRepository
    )

    // Only the airline code reaches the UI, through displayCarrier in AirlineInfo.
    val airline = Airline().apply {
        code = "AS"
        name = "Alaska"
    }
    val nextFlight = Flight().apply {
        displayCarrier = AirlineFlight(airline, "123")
        departureInfo = FlightEndPoint().apply {
            actualLocalDateTime = ""
            estimatedLocalDateTime = "Thu, November 23, 2123 9:00 AM"
            scheduledLocalDateTime = "Thu, November 23, 2123 9:00 AM"
            scheduledGmtDateTime = "2123-11-23 9:00Z"
            timezoneRegionName = "America/New_York"
        }
        arrivalInfo = FlightEndPoint().apply {
            actualLocalDateTime = ""
            estimatedLocalDateTime = "Wed, November 30, 2123 10:00 AM"
            scheduledLocalDateTime = "Wed, November 30, 2123 10:00 AM"
            scheduledGmtDateTime = "2123-11-30 10:00Z"
            // This airport supplies the location and code that DestinationInfo renders on the
            // card.
            val arrivalAirport = Airport().apply {
                code = "DAL"
                location = "Dallas, TX"
            }
            timezoneRegionName = "US/Central"
            airport = arrivalAirport
        }
    }
    // One trip holding one flight, which is the same Flight instance passed to Content below.
    val flights = ArrayList<Flight>().apply { add(nextFlight) }
    val trips = ArrayList<Trip>().apply {
        add(Trip().apply { this.flights = flights })
    }
    val reservation = Reservation().apply {
        confirmationCode = "XY73N9"
        tripDestination = destination
        nextStopoverDestination = destination
        this.trips = trips
    }
    val context = LocalContext.current
    // Both visibility flags are false and both handlers are empty, so this preview shows the
    // greeting, banner and flight info but no action buttons.
    Content(
        nextFlightViewModel,
        reservation,
        nextFlight,
        context,
        false,
        false,
        {},
        {}
    )
}

@Preview(
    showBackground = true,
    name = "Check-in CTA",
    widthDp = 360,
    heightDp = 640
)
@Composable
fun CheckInPreview() {
    CheckIn(onClick = {})
}

@Preview(
    showBackground = true,
    name = "Boarding Pass CTA",
    widthDp = 360,
    heightDp = 640
)
@Composable
fun ViewBoardingPassPreview() {
    BoardingPass(onClick = {})
}

@Preview(
    showBackground = true,
    name = "Boarding Pass CTA",
    widthDp = 360,
    heightDp = 640
)
@Composable
fun AirlineInfoPreview() {
    // Unlike Content, this passes a location and code so the preview shows the full form, with the
    // flight text followed by " to Dallas DAL".
    AirlineInfo(
        airline = "AS",
        flightNumber = "456",
        location = "Dallas",
        code = "DAL"
    )
}
