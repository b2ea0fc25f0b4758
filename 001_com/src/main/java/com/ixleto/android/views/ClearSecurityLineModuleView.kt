/*
 * Builds a Compose card that either promotes booking a security screening appointment or, when an
 * appointment link is present, shows the booked appointment. ClearSecurityLineModuleView first
 * turns the SecurityLineModuleState into display values: message, button text, whether the card
 * can be closed, an optional icon, and the appointment date, time, party size and checkpoint. It
 * then hands them to private composables: a header with an optional close button, a body, and a
 * secondary action button. The body is either a promotional description or a two-column
 * appointment grid, and which one is chosen depends on the appointment data's status, not on the
 * link alone. The preview functions render the promo, booked and missing-airport cases from sample
 * states.
 */
package com.ixleto.android.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.ixleto.android.R
import com.ixleto.android.models.security_line.DepartureDetails
import com.ixleto.android.models.security_line.Flight
import com.ixleto.android.models.security_line.SecurityAppointmentResponse
import com.ixleto.android.models.security_line.SecurityLineModuleState
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.ScreenSizeUtil
import com.ixleto.android.utils.compose.config.CustomButtonConfig
import com.ixleto.android.utils.compose.config.CustomButtonType
import com.ixleto.android.utils.compose.config.CustomTextConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.body
import com.ixleto.android.utils.compose.textstyle.bodySmall
import com.ixleto.android.utils.compose.textstyle.bodyXSmall
import com.ixleto.android.utils.compose.views.CustomButtonView
import com.ixleto.android.utils.compose.views.CustomTextWithLabel

/**
 * All values are computed into local vars on every recomposition, with no remember. The
 * appointment branch overwrites the promo defaults before anything is drawn.
 */
@Composable
fun ClearSecurityLineModuleView(
    securityLineModuleState: SecurityLineModuleState,
    onModuleDisplayed: () -> Unit,
    onCloseClick: () -> Unit,
    onCtaClick: () -> Unit,
) {

    // A null flight number becomes "". The same value fills the {num} placeholder and the
    // view-appointment message.
    val flightNumber = securityLineModuleState.flightNumber ?: ""
    // The promo message and button text come straight from the state and are replaced only when an
    // appointment URL exists.
    var ctaMessage = securityLineModuleState.description
    var ctaButtonText = securityLineModuleState.ctaButtonText
    // Only the promo state shows the close button. The appointment branch sets this to false.
    var dismissible = true
    // This stays null in the promo state, so only the appointment state passes the QR drawable to
    // the button.
    var ctaIcon: Int? = null
    // The date and time stay empty unless appointment data is present.
    var appointmentDate = ""
    var appointmentTime = ""
    var airport = securityLineModuleState.airportCode ?: ""
    var partySize: Int? = null
    var checkpoint: String? = null

    // check for appointment booking scenario
    val appointmentUrl = securityLineModuleState.appointmentUrl

    // A null URL and an empty URL both keep the promo texts.
    if (!appointmentUrl.isNullOrEmpty()) {
        // The flight number is formatted into the string resource through the current
        // composition's context.
        ctaMessage =
            LocalContext.current.getString(R.string.view_appointment_message, flightNumber)
        ctaButtonText = LocalContext.current.getString(R.string.view_appointment_cta)
        ctaIcon = R.drawable.ic_qr_icon
        dismissible = false

        // The data can be null even when a URL exists. In that case the date, time, party size and
        // checkpoint keep their defaults.
        securityLineModuleState.data?.let {
            // The input pattern quotes Z as a literal letter, so appointmentTime must end in Z to
            // match it. The airport timezone is passed to the utility along with both patterns.
            val displayTime = AlaskaDateUtil.formatUtcDate(
                it.appointmentTime,
                "yyyy-MM-dd'T'HH:mm:ss'Z'",
                "EEE, MMM dd, yyyy h:mm a",
                securityLineModuleState.airportTimezone
            )

            // displayTime is reparsed with the same pattern the previous call produced, so a
            // change to that pattern must be made in all three calls. This output replaces the
            // comma after the weekday with a space and drops the time.
            appointmentDate = AlaskaDateUtil.formatDate(
                displayTime,
                "EEE, MMM dd, yyyy h:mm a",
                "EEE MMM dd, yyyy"
            )

            // This pattern keeps only the 12-hour time and marker, for example 6:15 PM.
            appointmentTime = AlaskaDateUtil.formatDate(
                displayTime,
                "EEE, MMM dd, yyyy h:mm a",
                "h:mm a"
            )
            // These stay null when the data omits them. A null value hides its grid item in
            // BookedAppointmentDetails.
            partySize = it.people
            checkpoint = it.checkpoint
        }

    }

    // Nothing is drawn unless the message, button text and flight number are all non-empty, so a
    // null flight number (turned into "" above) hides the module. onModuleDisplayed runs once each
    // time the module enters the composition, not on every recomposition.
    if (!ctaMessage.isNullOrEmpty() && !ctaButtonText.isNullOrEmpty() && flightNumber.isNotEmpty()) {
        LaunchedEffect(Unit) {
            onModuleDisplayed()
        }
        // The same rounded shape is given to the shadow modifier and to the Card so that the
        // outlines match.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = Dimensions.Padding.M)
                .shadow(
                    elevation = Dimensions.Elevation.NO_ELEVATION,
                    shape = RoundedCornerShape(Dimensions.CornerRadius.M),
                ),
            shape = RoundedCornerShape(Dimensions.CornerRadius.M),
            elevation = Dimensions.Elevation.XS,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Dimensions.Padding.M)
                    .padding(top = Dimensions.Padding.XM, bottom = Dimensions.Padding.M)
            ) {
                // The close button appears only when dismissible is true, so booked appointments
                // cannot be closed here.
                SkipSecurityLineHeader(dismissible, onCloseClick)
                Spacer(modifier = Modifier.height(Dimensions.Padding.S))
                // A null or empty status selects the promo body even in appointment mode. In the
                // previews, the state without data shows the promo body and the states whose
                // status is "pending" or "Active" show the grid.
                if(securityLineModuleState.data?.status.isNullOrEmpty()){
                    // The date goes into the ctaMessage slot. In the promo state it is "", so only
                    // the description is shown.
                    SkipSecurityLineDetails(
                        ctaMessage = appointmentDate,
                        description = ctaMessage,
                        airlineName = securityLineModuleState.airlineName ?: "",
                        flightNumber = flightNumber,
                    )
                }else{
                    BookedAppointmentDetails(
                        appointmentDate = appointmentDate,
                        appointmentTime = appointmentTime,
                        checkpoint = checkpoint,
                        airportCode = airport,
                        partySize = partySize,
                    )
                }
                Spacer(modifier = Modifier.height(Dimensions.Padding.XM))
                // The icon is non-null only in appointment mode.
                AppointmentButton(
                    ctaIcon, ctaButtonText, onCtaClick
                )
            }
        }
    }
}

@Composable
private fun SkipSecurityLineHeader(dismissable: Boolean, onCloseClick: () -> Unit) {

    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
    ) {
        // On screens the utility classes as four inches or smaller, the logo gets a fixed width.
        // Otherwise it takes its natural width at the fixed height.
        Image(
            painter = painterResource(R.drawable.skipsecurityline_sea),
            contentDescription = "Skip Security Line Header Logo",
            modifier = Modifier
                .height(Dimensions.ClearSecurityLine.LOGO_HEIGHT)
                .then(
                    if (ScreenSizeUtil.isScreenSizeFourInchesOrSmaller(LocalContext.current)) {
                        Modifier.width(Dimensions.ClearSecurityLine.LOGO_WIDTH)
                    } else {
                        Modifier.wrapContentWidth()
                    }
                )
        )
        // Without the close button there is no spacer, so the logo stands alone at the start.
        if (dismissable) {
            // The weighted spacer takes all leftover width and pushes the close button to the
            // row's end.
            Spacer(modifier = Modifier.weight(1f))
            IconButton(
                modifier = Modifier
                    .size(Dimensions.IconSize.XL)
                    .semantics {
                        // The button and its icon each carry their own description.
                        contentDescription = "Header Close Button"
                    },
                onClick = onCloseClick,
                content = {
                    Icon(
                        painter = painterResource(R.drawable.ic_close_icon),
                        contentDescription = "Header Close Button Icon",
                        modifier = Modifier
                            .wrapContentSize(Alignment.Center)
                    )
                }
            )
        }
    }
}

/**
 * Shows an optional date line above the description after substituting the airline and flight
 * placeholders.
 */
@Composable
private fun SkipSecurityLineDetails(
    ctaMessage: String?,
    description: String,
    airlineName: String,
    flightNumber: String
) {
    // A null or empty ctaMessage skips both the date text and its spacer.
    ctaMessage?.let {
        if (ctaMessage.isNotEmpty()) {
            Text(
                text = it,
                modifier = Modifier.testTag("Appointment Date Label Tag"),
                color = colorResource(id = R.color.text_on_light_primary),
                textAlign = TextAlign.Start,
                style = body,
            )
            Spacer(modifier = Modifier.size(Dimensions.Padding.XS))
        }
    }

    // A fixed airline word is replaced literally by airlineName, which becomes "" when the state
    // has none, so the word is then removed. Next, {num} becomes the flight number. For example,
    // "flight {num}" with "123" becomes "flight 123".
    val descriptionFinal =
        description.replace("Alaska", airlineName)
            .replace("{num}", flightNumber)
    Text(
        text = descriptionFinal,
        color = colorResource(id = R.color.text_on_light_primary),
        textAlign = TextAlign.Start,
        style = bodySmall,
    )

}

/**
 * Shows the date above a two-column grid: appointment time and checkpoint on the left, airport and
 * party size on the right.
 */
@Composable
private fun BookedAppointmentDetails(
    appointmentDate: String,
    appointmentTime: String,
    checkpoint: String?,
    airportCode: String,
    partySize: Int?
) {
    Column {
        // This uses the same test tag as the date line in SkipSecurityLineDetails, so a test finds
        // the date in either body.
        Text(
            text = appointmentDate,
            modifier = Modifier.testTag("Appointment Date Label Tag"),
            color = colorResource(id = R.color.text_on_light_primary),
            textAlign = TextAlign.Start,
            style = body,
        )
        Spacer(modifier = Modifier.size(Dimensions.Padding.XS))

        ConstraintLayout(
            modifier = Modifier.fillMaxWidth()
        ) {
            // The guideline sits at 65% of the width. The right column spans from it to the
            // parent's end, and the left column ends where the right one starts. At 300dp the left
            // column gets 195dp and the right gets 105dp.
            val endGuideline = createGuidelineFromStart(0.65f)

            val (flightItemsColumn, airportItemsColumn) = createRefs()

            Column(
                modifier = Modifier.constrainAs(flightItemsColumn) {
                    start.linkTo(parent.start)
                    end.linkTo(airportItemsColumn.start)
                    width = Dimension.fillToConstraints
                }
            ) {
                AppointmentDetailsItem(stringResource(R.string.security_line_appointment_label), appointmentTime)
                // The checkpoint item is omitted when checkpoint is null.
                checkpoint?.let { AppointmentDetailsItem(stringResource(R.string.security_line_checkpoint_label), it) }
            }

            Column(
                horizontalAlignment = Alignment.End,
                modifier = Modifier.constrainAs(airportItemsColumn) {
                    // Because width is fillToConstraints, the column takes exactly the space
                    // between the guideline and the end rather than its content width.
                    start.linkTo(endGuideline)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                }
            ) {
                AppointmentDetailsItem(stringResource(R.string.security_line_airport_label), airportCode)
                // The party size Int is turned into a string for display and is omitted when null.
                partySize?.let { AppointmentDetailsItem(stringResource(R.string.security_line_party_size_label),"$it") }
            }

        }
    }
}

/**
 * Shows a small label above its value in bold body text, both in the same color.
 */
@Composable
private fun AppointmentDetailsItem(header:String, value : String){
    CustomTextWithLabel(
        CustomTextConfig(
            text = header,
            textColor = colorResource(id = R.color.onPrimaryLight),
            textStyle = bodyXSmall,
            modifier = Modifier.padding(bottom = Dimensions.Padding.XXXS)
        ),
        CustomTextConfig(
            text = value,
            textColor = colorResource(id = R.color.onPrimaryLight),
            textStyle = body.copy(fontWeight = FontWeight.Bold)
        )
    )
}

@Preview
@Composable
fun BookedAppointmentDetailsPreview(){
    // Renders the grid alone, with every optional item present.
    BookedAppointmentDetails("Mon, Jun 19, 2023", "10:00 am", "3","SEA",2)
}

/**
 * Always uses the secondary button style. The icon defaults to null.
 */
@Composable
private fun AppointmentButton(
    icon: Int? = null,
    ctaText: String?,
    onCtaClick: () -> Unit
) {
    CustomButtonView(
        config = CustomButtonConfig(
            text = ctaText,
            customType = CustomButtonType.Secondary,
            icon = icon
        ),
        onClick = onCtaClick
    )

}

@Preview
@Composable
fun SpotSaverModuleReservePreview() {
    // With no appointmentUrl this renders the promo state: a close button, the description with
    // {num} replaced, and no icon.
    ClearSecurityLineModuleView(
        SecurityLineModuleState(
            iconUrl = "https://cdn.example/v3/assets/blt2cefe12c88e9dd91/bltf7840c2ebfdcf295/spotsaver_logo",
            description = "Enjoy expedited screening: skip the security line at SEA Airport for Northwind flight {num}",
            ctaButtonText = "Reserve a security appointment",
            airlineName = "Northwind",
            airportCode = "SEA",
            flightNumber = "123",
            position = 0
        ), {}, {}, {}
    )

}

@Preview
@Composable
fun SpotSaverModuleViewPreview() {
    // The URL plus data with a non-empty status renders the booked grid with no close button and
    // the QR-icon button.
    ClearSecurityLineModuleView(
        SecurityLineModuleState(
            iconUrl = "https://cdn.example/v3/assets/blt2cefe12c88e9dd91/bltf7840c2ebfdcf295/spotsaver_logo",
            description = "Enjoy expedited screening: skip the security line at SEA Airport for Northwind flight {num}",
            ctaButtonText = "Reserve a security appointment",
            airlineName = "Northwind",
            airportCode = "SEA",
            flightNumber = "123",
            position = 0,
            appointmentUrl = "Sample Url",
            data = SecurityAppointmentResponse(
                id = 1,
                flight = Flight(
                    DepartureDetails(
                        checkedInAirlineIata = "AS",
                        departureAirportIata = "DCA",
                        flightNumber = "2",
                        departureTime = "2023-06-15T21:00:00+00:00",
                    )
                ),
                appointmentTime = "2023-06-15T18:15:00Z",
                checkpoint = "security checkpoint 5",
                status = "pending"
            )
        ), {}, {}, {}
    )

}

@Preview
@Composable
fun SpotSaverModuleFallbackViewPreview() {
    // With airportCode missing, airport falls back to "" and the grid shows an empty airport
    // value.
    ClearSecurityLineModuleView(
        SecurityLineModuleState(

            iconUrl = "https://cdn.example/v3/assets/blt2cefe12c88e9dd91/bltf7840c2ebfdcf295/spotsaver_logo",
            description = "Enjoy expedited screening: skip the security line at SEA Airport for Northwind flight {num}",
            ctaButtonText = "Reserve a security appointment",
            airlineName = "Northwind",
            flightNumber = "123",
            position = 0,
            appointmentUrl = "Sample Url",
            data = SecurityAppointmentResponse(
                id = 1,
                flight = Flight(
                    DepartureDetails(
                        checkedInAirlineIata = "AS",
                        departureAirportIata = "DEN",
                        flightNumber = "123",
                        departureTime = "2025-02-24T04:00:00Z",
                    )
                ),
                appointmentTime = "2023-06-15T18:15:00Z",
                checkpoint = "VQ",
                status = "Active"
            )

        ), {}, {}, {}
    )
}
