/*
 * Shows a status points information sheet whose body is a short FAQ list, where one answer is a
 * paragraph with three tappable, underlined phrases. StatusPointsInformation gets an analytics
 * service from Koin, records one screen view, and hosts StatusPointsFaqsContent inside
 * InformationModal with a footer button that logs a click before calling its callback.
 * StatusPointsFaqsContent draws FAQ entries 0, 2 and 3 through FaqColumn and entry 1 through
 * HowDoIEarnStatusPointsFaqColumn, which hands an eight-part string array to
 * HowDoIEarnStatusPointsLabel. That label tags spans of an annotated string, keeps the latest text
 * layout in state, and maps a tap's character offset back to a tag to choose which callback runs.
 */
package com.solbetix.loyaltymembership_module_android.features.account.points

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.text.BasicText
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import com.solbetix.loyaltymembership_module_android.R
import com.solbetix.loyaltymembership_module_android.common.statusPointsFaqs
import com.solbetix.loyaltymembership_module_android.common.token.Padding
import com.solbetix.loyaltymembership_module_android.common.token.surfaceNeutralSubtle
import com.solbetix.loyaltymembership_module_android.common.token.textIconDefault
import com.solbetix.loyaltymembership_module_android.common.typography.FontTextStyles
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.AnalyticsService
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.models.ScreenView
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.models.TrackingEvent
import com.solbetix.loyaltymembership_module_android.model.config.ButtonConfig
import com.solbetix.loyaltymembership_module_android.views.InformationModal
import com.solbetix.loyaltymembership_module_android.views.InformationModalContent

import kotlinx.coroutines.launch

import org.koin.compose.koinInject

@Composable
fun StatusPointsInformation(
    onDismiss: () -> Unit,
    onStatusBenefitsClick: () -> Unit,
    onAtmosRewardsVisaCreditCardClick: () -> Unit,
    onPartnerAirlinesClick: () -> Unit,
    navigateToRewardsTab: () -> Unit
) {
    val analyticsService: AnalyticsService = koinInject<AnalyticsService>()
    // Passing true as skipPartiallyExpanded makes the sheet open fully, with no half-expanded
    // stop.
    val sheetState = rememberModalBottomSheetState(true)
    val coroutineScope = rememberCoroutineScope()
    // Keyed on Unit, so the screen view is sent once when this enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        analyticsService.trackScreen(ScreenView.ACCOUNT_STATUS_POINTS_PAGE)
    }

    // onDismiss is passed straight through, while the close button below reaches it only after the
    // hide animation.
    InformationModal(
        title = stringResource(R.string.status_points),
        onDismiss = onDismiss,
        onCloseClick = {
            coroutineScope.launch {
                // hide() suspends until the sheet has animated away; calling onDismiss only
                // afterwards lets the caller remove the sheet without cutting the animation short.
                sheetState.hide()
                onDismiss()
            }
        },
        state = sheetState,
        defaultButtonConfig = ButtonConfig(stringResource(R.string.status_points_and_benefits)) {
            // The click is tracked before navigating, so the event is sent even if the callback
            // leaves this screen.
            analyticsService.trackClickEvent(TrackingEvent.STATUS_POINTS_BENEFITS)
            onStatusBenefitsClick()
        }
    ) {
        // Arguments are positional, so their order must match StatusPointsFaqsContent's
        // parameters: partner airlines, credit card, then rewards tab.
        StatusPointsFaqsContent(
            onPartnerAirlinesClick,
            onAtmosRewardsVisaCreditCardClick,
            navigateToRewardsTab
        )
    }
}

@Composable
fun StatusPointsFaqsContent(
    onPartnerAirlinesClick: () -> Unit,
    onAtmosRewardsVisaCreditCardClick: () -> Unit,
    navigateToRewardsTab: () -> Unit
) {
    Column(
        modifier = Modifier
            .padding(Padding.size200),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Indexes 0 to 3 are read directly, so statusPointsFaqs needs at least four entries; entry
        // 1 is rendered by the column below instead of FaqColumn.
        FaqColumn(statusPointsFaqs[0].first, statusPointsFaqs[0].second)
        // The rewards tab navigation is what a tap on "travel partners" triggers.
        HowDoIEarnStatusPointsFaqColumn(
            onPartnerAirlinesClick = onPartnerAirlinesClick,
            onTravelPartnersClick = navigateToRewardsTab,
            onAtmosRewardsVisaCreditCardClick = onAtmosRewardsVisaCreditCardClick
        )
        FaqColumn(statusPointsFaqs[2].first, statusPointsFaqs[2].second)
        FaqColumn(statusPointsFaqs[3].first, statusPointsFaqs[3].second)
    }
}

@Composable
fun HowDoIEarnStatusPointsFaqColumn(onPartnerAirlinesClick: () -> Unit, onTravelPartnersClick: () -> Unit, onAtmosRewardsVisaCreditCardClick: () -> Unit) {
    // Only the title of entry 1 is used; its answer is the hard-coded array passed below, so the
    // links can be attached to specific phrases.
    Text(
        text = statusPointsFaqs[1].first,
        modifier = Modifier.fillMaxWidth(),
        color = textIconDefault,
        style = FontTextStyles.bodyDefaultBold
    )
    Spacer(modifier = Modifier.height(Padding.size100))
    // Position matters: HowDoIEarnStatusPointsLabel reads indexes 0 to 7, making 1, 3 and 5 to 7
    // links and rendering 6 as a superscript.
    HowDoIEarnStatusPointsLabel(
        arrayOf(
            "Status points can be earned by flying with us, our ",
            "partner airlines",
            ", with select everyday and ",
            "travel partners",
            ", or by using your ",
            "Atmos™ Rewards Visa",
            "®",
            " credit card"
        ),
        onPartnerAirlinesClick,
        onTravelPartnersClick,
        onAtmosRewardsVisaCreditCardClick
    )
    Spacer(modifier = Modifier.height(Padding.size200))
}

@Composable
fun HowDoIEarnStatusPointsLabel(howDoIEarnPointsLabel: Array<String>, onPartnerAirlinesClick: () -> Unit, onTravelPartnersClick: () -> Unit, onAtmosRewardsVisaCreditCardClick: () -> Unit) {
    // Each pushed annotation covers whatever is appended until the matching pop. For example part
    // 0 is 51 characters and "partner airlines" is 16, so the PARTNER_AIRLINES tag spans offsets
    // 51 to 67.
    val annotatedString = buildAnnotatedString {
        append(howDoIEarnPointsLabel[0])
        // The tap handler reads only the tag; the lowercase value is stored but never checked.
        pushStringAnnotation("PARTNER_AIRLINES", "PARTNER_AIRLINES".lowercase())
        withStyle(style = SpanStyle(color = textIconDefault, textDecoration = TextDecoration.Underline)) {
            append(howDoIEarnPointsLabel[1])
        }
        // Closing the annotation here keeps the plain text that follows from counting as a link.
        pop()
        append(howDoIEarnPointsLabel[2])
        pushStringAnnotation("TRAVEL_PARTNERS", "TRAVEL_PARTNERS".lowercase())
        withStyle(style = SpanStyle(color = textIconDefault, textDecoration = TextDecoration.Underline)) {
            append(howDoIEarnPointsLabel[3])
        }
        pop()
        append(howDoIEarnPointsLabel[4])
        // This annotation stays open across the next three styled spans, so a tap on the card
        // name, the superscript mark or " credit card" all reach the same callback.
        pushStringAnnotation("CREDIT_CARD", "CREDIT_CARD".lowercase())
        withStyle(style = SpanStyle(color = textIconDefault, textDecoration = TextDecoration.Underline)) {
            append(howDoIEarnPointsLabel[5])
        }
        // The mark is drawn smaller and raised, with no underline, inside the still-open
        // CREDIT_CARD range.
        withStyle(style = SpanStyle(fontSize = 11.sp, baselineShift = BaselineShift.Superscript)) {
            append(howDoIEarnPointsLabel[6])
        }
        withStyle(style = SpanStyle(color = textIconDefault, textDecoration = TextDecoration.Underline)) {
            append(howDoIEarnPointsLabel[7])
        }
        pop()
        // The closing period is added after the last pop, so tapping it does nothing.
        append(".")
    }

    // Remembered state that onTextLayout fills in after layout. Until the first layout it stays
    // null, so a tap before then does nothing.
    var textLayoutResult by remember { mutableStateOf<TextLayoutResult?>(null) }
    BasicText(
        text = annotatedString,
        modifier = Modifier
            .testTag("Status_Points_Information_How_To_Earn")
            .pointerInput(annotatedString, onPartnerAirlinesClick, onTravelPartnersClick, onAtmosRewardsVisaCreditCardClick) {
                detectTapGestures(
                    onTap = { offsetPosition ->
                        textLayoutResult?.let { layoutResult ->
                            // The character offset at the position of the tap event
                            val offset: Int = layoutResult.getOffsetForPosition(offsetPosition)
                            // A zero-width query at the tapped offset returns the annotations
                            // whose range contains it; the ranges never overlap, so firstOrNull
                            // picks the only match, and a tap on untagged text yields an empty
                            // list and no action.
                            annotatedString
                                .getStringAnnotations(
                                    start = offset,
                                    end = offset
                                )
                                .firstOrNull()
                                ?.let { range ->
                                    when(range.tag) {
                                        "PARTNER_AIRLINES" -> onPartnerAirlinesClick()
                                        "TRAVEL_PARTNERS" -> onTravelPartnersClick()
                                        "CREDIT_CARD" -> onAtmosRewardsVisaCreditCardClick()
                                        else -> { /* do nothing */ }
                                    }
                                }
                        }
                    }
                )
            },
        style = FontTextStyles.bodyDefault.copy(color = textIconDefault, textAlign = TextAlign.Start),
        onTextLayout = { result ->
            textLayoutResult = result
        }
    )
}

/**
 * Previews the label alone with no-op callbacks and a hard-coded heading on a subtle background.
 */
@Preview
@Composable
fun HowDoIEarnStatusPointsLabelPreview() {
    Column(
        modifier = Modifier
            .background(surfaceNeutralSubtle)
            .padding(Padding.size200),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "How do I earn points?",
            modifier = Modifier.fillMaxWidth(),
            color = textIconDefault,
            style = FontTextStyles.bodyDefaultBold
        )
        Spacer(modifier = Modifier.height(Padding.size100))
        HowDoIEarnStatusPointsLabel(
            arrayOf(
                "Status points can be earned by flying with us, our ",
                "partner airlines",
                ", with select everyday and ",
                "travel partners",
                ", or by using your ",
                "Atmos™ Rewards Visa",
                "®",
                "credit card",

            ),
            {}, {}, {}
        )
    }
}

/**
 * Previews only the modal's inner content, outside any bottom sheet, with an empty body and a
 * no-op close and button.
 */
@Preview
@Composable
fun StatusPointsInformationPreview() {
    val context = LocalContext.current
    InformationModalContent(
        title = "Status points",
        onCloseClick = {},
        defaultButtonConfig = ButtonConfig(
            stringResource(R.string.status_points_and_benefits),
            {}
        )
    ) {

    }
}
