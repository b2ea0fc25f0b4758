/*
 * Renders a boarding pass as a scrolling Compose screen from the BoardingPassUIState emitted by
 * BoardingPassViewModel. BoardingPassScreen collects that state and the theme service's current
 * theme, picks the colour and type tokens, and hands both to BoardingPassContent.
 * BoardingPassContent lays out a name card, a city-pair section, a divider, a wallet-and-share
 * column and, when present, an operator tail inside one ConstraintLayout. BoardingPassDetail
 * renders each label-over-value cell of the boarding row. Share and wallet taps are only forwarded
 * to the caller's callbacks.
 */
package com.ixleto.android.checkin.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.constraintlayout.compose.ConstraintLayout
import com.ixleto.android.R
import com.ixleto.android.checkin.BoardingPassOneWorldContent
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.viewmodel.boardingpass.BoardingPassUIState
import com.ixleto.android.viewmodel.boardingpass.BoardingPassViewModel
import com.ixleto.android.views.OperatorAirlineTailComposeView
import org.koin.compose.koinInject

/**
 * The boarding pass of one passenger on one flight, drawn from [BoardingPassViewModel.uiState].
 * The carrier's theme colours the pass once it is known; until then the app theme does.
 */
@Composable
fun BoardingPassScreen(
    viewModel: BoardingPassViewModel,
    onShare: () -> Unit,
    onSaveToGPay: (String) -> Unit,
    themeService: ThemeService = koinInject(),
) {
    // collectAsState recomposes the screen each time the view model emits a new state or the theme
    // service switches theme.
    val uiState by viewModel.uiState.collectAsState()
    val currentTheme by themeService.currentTheme.collectAsState()
    // The pass's own theme takes precedence: when uiState.theme is set, its tokens are used even
    // if the app theme changes, and when it is null, currentTheme's tokens are used.
    val tokens = (uiState.theme ?: currentTheme).basicTokens
    AppTheme {
        // Most colours and text styles below come from tokens. The name-card text, the name-card
        // background, the share button's container and the progress indicator do not.
        BoardingPassContent(uiState, tokens, onShare, onSaveToGPay)
    }
}

/**
 * The layout is one vertically scrolling ConstraintLayout. Each section is placed by a constraint
 * helper passed to constrainAs, so the screen order comes from those helpers rather than from the
 * order of this code.
 */
@Composable
private fun BoardingPassContent(
    uiState: BoardingPassUIState,
    tokens: BasicTokens,
    onShare: () -> Unit,
    onSaveToGPay: (String) -> Unit,
) {
    val colors = tokens.color
    val typography = tokens.typography
    // Name-card text is white whatever the theme, because it sits on the colour resource picked by
    // uiState.backgroundColor.
    val onCard = Color.White
    // This is the first flight of the trip at flightIndex. It is null when the reservation, its
    // trips or that trip's flights are missing, or when flightIndex is out of range (for example,
    // index 2 with two trips). It is also null when the trip has no flights, and then no operator
    // section is drawn.
    val flight = uiState.reservation?.trips?.getOrNull(uiState.flightIndex)?.flights?.firstOrNull()

    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.surface.standard)
            .verticalScroll(rememberScrollState()),
    ) {
        // There are five references for the five constrained children; operatorTail goes unused
        // when the pass has no tail properties.
        val (nameCard, cityPair, divider, walletShare, operatorTail) = createRefs()

        // Name card: header, passenger, lap infant, documents and loyalty status.
        Column(
            modifier = Modifier
                .constrainAs(nameCard, ParentFillConstraints)
                .background(colorResource(uiState.backgroundColor))
                .padding(Dimensions.Padding.M),
        ) {
            // The header also serves as the barcode image's content description further down.
            Text(
                text = uiState.headerText,
                color = onCard,
                style = TextStyle().applyTypography(typography.bodySm),
            )
            Text(
                text = uiState.passengerFullName,
                color = onCard,
                style = TextStyle().applyTypography(typography.headingSm),
            )
            // The line reads the lap-infant label, one space, then lapInfantName.
            if (uiState.showLapInfant) {
                Text(
                    text = "${stringResource(R.string.lap_infant)} ${uiState.lapInfantName}",
                    color = onCard,
                    style = TextStyle().applyTypography(typography.bodySm),
                )
            }
            if (uiState.showDocValidated) {
                Text(
                    text = stringResource(R.string.verified),
                    color = onCard,
                    style = TextStyle().applyTypography(typography.bodySm),
                )
            }
            // takeIf drops the tier row when showAtmosTier is false, even if tier properties
            // exist; both conditions must hold.
            uiState.atmosTierProperties?.takeIf { uiState.showAtmosTier }?.let { tier ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The icon has no description because the label beside it carries its meaning.
                    Image(painter = painterResource(tier.iconDrawable), contentDescription = null)
                    Text(
                        text = stringResource(tier.labelId),
                        color = onCard,
                        modifier = Modifier.padding(start = Dimensions.Padding.S),
                        style = TextStyle().applyTypography(typography.bodySm),
                    )
                }
            }
            // The OneWorld status follows the same rule: its properties must be present and
            // showOneWorldStatus must be true.
            uiState.oneWorldTierProperties?.takeIf { uiState.showOneWorldStatus }?.let {
                BoardingPassOneWorldContent(it).Content()
            }
        }

        // City pair, operating carrier and the boarding details.
        Column(
            modifier = Modifier
                .constrainAs(cityPair, FillBelowNameCard(nameCard))
                .padding(Dimensions.Padding.M),
        ) {
            Row(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = uiState.departureAirportCode,
                    color = colors.textAndIcon.standard,
                    style = TextStyle().applyTypography(typography.displaySm),
                )
                // The weighted spacer takes all free width, pinning the departure code to the left
                // edge and the arrival code to the right.
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = uiState.arrivalAirportCode,
                    color = colors.textAndIcon.standard,
                    style = TextStyle().applyTypography(typography.displaySm),
                )
            }
            flight?.let {
                // A flight whose operating airline code equals "AS" gets
                // BoardingPassAlaskaSection. Any other code, or a missing operatedBy or airline,
                // falls to BoardingPassOperatorSection.
                if (it.operatedBy?.airline?.code == "AS") {
                    BoardingPassAlaskaSection(it)
                } else {
                    BoardingPassOperatorSection(it)
                }
            }
            // The carrier line is drawn only when carrierAirline is non-null.
            uiState.carrierAirline?.let {
                Text(
                    text = it,
                    color = colors.textAndIcon.standard,
                    style = TextStyle().applyTypography(typography.bodyXs),
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = Dimensions.Padding.M),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // Boarding zone and seat always show, while gate and terminal show only when their
                // flags are set. The row therefore holds two to four cells, spread by
                // SpaceBetween.
                BoardingPassDetail(stringResource(R.string.boarding), uiState.boardingZone, tokens)
                if (uiState.showGate) {
                    BoardingPassDetail(stringResource(R.string.gate), uiState.gateNumber, tokens)
                }
                if (uiState.showTerminal) {
                    BoardingPassDetail(stringResource(R.string.terminal), uiState.departureTerminal, tokens)
                }
                BoardingPassDetail(stringResource(R.string.label_seat), uiState.seatNumber, tokens)
            }
            // The exit-row and see-agent notes depend on separate flags, so both can show at once.
            if (uiState.isSeatExitRow) {
                Text(text = stringResource(R.string.exit_row), color = colors.textAndIcon.standard)
            }
            if (uiState.showSeatAsNameCalled) {
                Text(text = stringResource(R.string.seat_see_agent_at_gate), color = colors.textAndIcon.standard)
            }
        }

        HorizontalDivider(
            modifier = Modifier.constrainAs(divider, CenteredOnCityPair(cityPair)),
            color = colors.border.divider,
        )

        // TSA PreCheck, barcode (or the see-agent message), confirmation code, wallet and share.
        Column(
            modifier = Modifier
                .constrainAs(walletShare, TopBelowNameCard(cityPair))
                .fillMaxWidth()
                .padding(horizontal = Dimensions.Padding.M),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The PreCheck image is drawn only when a drawable is set; tsaPrecheckMargins adds
            // small vertical padding, otherwise the image sits flush.
            uiState.tsaPrecheckDrawableRes?.let {
                Image(
                    painter = painterResource(it),
                    contentDescription = null,
                    modifier = if (uiState.tsaPrecheckMargins) {
                        Modifier.padding(vertical = Dimensions.Padding.S)
                    } else {
                        Modifier
                    },
                )
            }
            // Copying the barcode to a local lets the null check below narrow it for the Image
            // call.
            val barcode = uiState.barcodeDrawable
            // The barcode shows only when showBarcode is true and a barcode exists. FillWidth
            // scales it to the column width while keeping its aspect ratio.
            if (uiState.showBarcode && barcode != null) {
                // Barcode modules keep hard edges when scaled.
                Image(
                    bitmap = barcode.bitmap.asImageBitmap(),
                    contentDescription = uiState.headerText,
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.FillWidth,
                    filterQuality = FilterQuality.None,
                )
            }
            // The see-agent message uses the error colour and does not depend on the barcode flag,
            // so both can appear together.
            if (uiState.showErrorSection) {
                Text(
                    text = stringResource(R.string.non_rev_boardingpass_see_agent_msg),
                    color = colors.status.error,
                    style = TextStyle().applyTypography(typography.bodyDefault),
                )
            }
            // The free-form message is skipped when empty.
            if (uiState.boardingPassMessage.isNotEmpty()) {
                Text(
                    text = uiState.boardingPassMessage,
                    color = colors.textAndIcon.standard,
                    style = TextStyle().applyTypography(typography.bodySm),
                )
            }
            // The non-null codes are joined after the confirmation label. Codes A and B give
            // "label A / B", only A gives "label A", and with both null just the label and a
            // trailing space remain.
            Text(
                text = listOfNotNull(uiState.confirmCodeArgs, uiState.partnerConfirmCodeArgs)
                    .joinToString(" / ", prefix = "${stringResource(R.string.confirmation)} "),
                color = colors.textAndIcon.standard,
                style = TextStyle().applyTypography(typography.bodySm),
                modifier = Modifier.padding(vertical = Dimensions.Padding.S),
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Reading the URL into a local lets the isNullOrEmpty check hand onSaveToGPay a
                // non-null String.
                val walletUrl = uiState.walletUrl
                // There are three cases: wallet allowed with a URL shows the wallet button,
                // allowed with a null or empty URL shows nothing, and not allowed shows a spinner.
                if (uiState.shouldShowAddToWallet && !walletUrl.isNullOrEmpty()) {
                    IconButton(onClick = { onSaveToGPay(walletUrl) }) { googleWalletIcon() }
                } else if (!uiState.shouldShowAddToWallet) {
                    // The wallet and share links are still being fetched.
                    CircularProgressIndicator()
                }
                // Share stays disabled until shareUrl is non-empty; onShare itself takes no
                // argument.
                Button(
                    onClick = onShare,
                    enabled = !uiState.shareUrl.isNullOrEmpty(),
                    colors = ButtonDefaults.buttonColors(containerColor = colorResource(uiState.shareButtonColor)),
                    modifier = Modifier.padding(start = Dimensions.Padding.S),
                ) {
                    Text(text = stringResource(R.string.action_share))
                }
            }
        }

        // The tail is drawn only when airlineTailProperties and its first operator entry are both
        // non-null.
        uiState.airlineTailProperties?.firstOperatorAirlineTailProperties?.let {
            OperatorAirlineTailComposeView(
                modifier = Modifier.constrainAs(operatorTail, BelowWalletShare(walletShare)),
                operatorAirlineTailProperties = it,
            )
        }
    }
}

/**
 * Renders one boarding-row cell: a bodyXs label over a headingXs value, both in the standard text
 * colour. An empty value still leaves the label visible.
 */
@Composable
private fun BoardingPassDetail(label: String, value: String, tokens: BasicTokens) {
    Column {
        Text(
            text = label,
            color = tokens.color.textAndIcon.standard,
            style = TextStyle().applyTypography(tokens.typography.bodyXs),
        )
        Text(
            text = value,
            color = tokens.color.textAndIcon.standard,
            style = TextStyle().applyTypography(tokens.typography.headingXs),
        )
    }
}
