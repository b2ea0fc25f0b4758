/*
 * Shows an "available points" help sheet built with Jetpack Compose. AvailablePointsInformation
 * records a screen view and opens an InformationModal with a primary button and a close handler,
 * then fills it with the FAQ column. That column passes the first and second values of
 * availablePointsFaqs entries 0, 2 and 3 to FaqColumn. For entry 1 it uses only the question and
 * renders a hand-built paragraph with two underlined, tappable spans. A tap is turned into a
 * character offset through the last TextLayoutResult captured in onTextLayout, and the annotation
 * tag at that offset chooses which callback runs.
 */
package com.solbetix.loyaltymembership_module_android.features.account.points

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.material3.ExperimentalMaterial3Api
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
import com.solbetix.loyaltymembership_module_android.common.availablePointsFaqs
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

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AvailablePointsInformation(
    onDismiss: () -> Unit,
    onStartEarningPointsClick: () -> Unit,
    navigateToRewardsTab: () -> Unit,
    onAtmosRewardsVisaCreditCardClick: () -> Unit
) {
    // Resolved from Koin at composition time, so a Koin definition for AnalyticsService must be
    // loaded before this sheet is shown.
    val analyticsService = koinInject<AnalyticsService>()
    // With skipPartiallyExpanded set to true, the sheet opens fully expanded and has no
    // half-height resting state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()

    // Keyed on Unit, this effect runs once each time the sheet enters composition, so
    // recompositions do not send duplicate screen views.
    LaunchedEffect(Unit) {
        analyticsService.trackScreen(screenName = ScreenView.ACCOUNT_AVAILABLE_POINTS_PAGE)
    }

    val title = stringResource(R.string.available_points)
    val startEarningPoints = stringResource(R.string.start_earning_points)
    // The primary button fires onStartEarningPointsClick and then logs the earn click. The close
    // button takes the animated path below, while onDismiss is also handed to the modal directly.
    InformationModal(
        title = title,
        onDismiss = onDismiss,
        defaultButtonConfig = ButtonConfig(
            text = startEarningPoints,
            onClick = {
                onStartEarningPointsClick()
                analyticsService.trackClickEvent(event = TrackingEvent.AVAILABLE_POINTS_EARN)
            }
        ),
        state = sheetState,
        onCloseClick = {
            // Hide the sheet with its animation before dismissing
            scope.launch {
                // hide() suspends until the hide animation ends, so onDismiss runs only after the
                // sheet has slid away. If hide() is cancelled, the exception skips onDismiss.
                sheetState.hide()
                onDismiss()
            }
        }
    ) {
        // The "travel partners" link is wired to navigateToRewardsTab, and the card link keeps its
        // own callback.
        AvailablePointsFaqsContent(
            onTravelPartnersClick = navigateToRewardsTab,
            onAtmosRewardsVisaCreditCardClick = onAtmosRewardsVisaCreditCardClick
        )
    }
}

@Composable
fun AvailablePointsFaqsContent(
    onTravelPartnersClick: () -> Unit = {},
    onAtmosRewardsVisaCreditCardClick: () -> Unit = {}
) {

    // The parameters default to no-op lambdas, so previews can call this with no arguments.
    Column(
        modifier = Modifier.padding(Padding.size200),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // availablePointsFaqs needs at least four entries, or these index reads throw. Entry 1 is
        // skipped here because HowDoIEarnPointsFaqColumn draws it with its own linked answer.
        FaqColumn(availablePointsFaqs[0].first, availablePointsFaqs[0].second)
        HowDoIEarnPointsFaqColumn(onTravelPartnersClick, onAtmosRewardsVisaCreditCardClick)
        FaqColumn(availablePointsFaqs[2].first, availablePointsFaqs[2].second)
        FaqColumn(availablePointsFaqs[3].first, availablePointsFaqs[3].second)
    }
}

@Composable
fun HowDoIEarnPointsFaqColumn(
    onTravelPartnersClick: () -> Unit,
    onAtmosRewardsVisaCreditCardClick: () -> Unit
) {
    // Only the question (first) of entry 1 is shown, and the answer comes from the fixed segments
    // below rather than from its second value.
    Text(
        text = availablePointsFaqs[1].first,
        modifier = Modifier.fillMaxWidth(),  // Ensures the text box takes up the full width
        color = textIconDefault,
        style = FontTextStyles.bodyDefaultBold
    )

    Spacer(modifier = Modifier.height(Padding.size100))

    // The six segments go in the order HowDoIEarnPointsLabel expects: plain, link, plain, link,
    // superscript mark, link tail. That function reads indexes 0 to 5 directly, so a shorter array
    // throws.
    HowDoIEarnPointsLabel(
        arrayOf(
            "Earn by spending with hundreds of dining, shopping and ",
            "travel partners",
            " \u2014 our growing network helps you turn getaways and everyday essentials into extraordinary rewards. Plus, you can stack points as you spend with your ",
            "Atmos\u2122 Rewards Visa",
            "\u00AE",
            " credit card"
        ),
        onTravelPartnersClick,
        onAtmosRewardsVisaCreditCardClick
    )

    Spacer(modifier = Modifier.height(Padding.size200))
}

@Composable
fun HowDoIEarnPointsLabel(
    howDoIEarnPointsLabel: Array<String>,
    onTravelPartnersClick: () -> Unit,
    onAtmosRewardsVisaCreditCardClick: () -> Unit
) {
    // Each link is wrapped in a string annotation whose tag is what the tap handler matches. The
    // lowercase value is stored but never read.
    val annotatedText = buildAnnotatedString {
        append(howDoIEarnPointsLabel[0])

        pushStringAnnotation(
            "TRAVEL_PARTNERS",
            "TRAVEL_PARTNERS".lowercase()
        )
        withStyle(
            SpanStyle(
                color = textIconDefault,
                textDecoration = TextDecoration.Underline
            )
        ) {
            append(howDoIEarnPointsLabel[1])
        }
        // Closes the TRAVEL_PARTNERS annotation so the plain text after it is not clickable.
        pop()

        append(howDoIEarnPointsLabel[2])

        pushStringAnnotation(
            "CREDIT_CARD",
            "CREDIT_CARD".lowercase()
        )
        withStyle(
            SpanStyle(
                color = textIconDefault,
                textDecoration = TextDecoration.Underline
            )
        ) {
            append(howDoIEarnPointsLabel[3])
        }

        // This span is still inside the CREDIT_CARD annotation, so tapping the 11sp superscript
        // mark also opens the card link. It does not get the underline style.
        withStyle(
            SpanStyle(
                fontSize = 11.sp,
                baselineShift = BaselineShift.Superscript
            )
        ) {
            append(howDoIEarnPointsLabel[4])
        }

        withStyle(
            SpanStyle(
                color = textIconDefault,
                textDecoration = TextDecoration.Underline
            )
        ) {
            append(howDoIEarnPointsLabel[5])
        }
        // Closes CREDIT_CARD after segment 5, so segments 3, 4 and 5 all map to the card callback
        // and the final period does not.
        pop()

        append(".")
    }

    // Holds the most recent layout from onTextLayout. It stays null until the first layout, and
    // any tap before then is ignored.
    var textLayoutResult by remember { mutableStateOf<TextLayoutResult?>(null) }

    // The pointerInput keys restart the tap detector whenever the text or either callback changes,
    // so a tap never calls an outdated lambda.
    BasicText(
        text = annotatedText,
        modifier = Modifier
            .testTag(tag = "Available_Points_Information_How_To_Earn")
            .pointerInput(annotatedText, onTravelPartnersClick, onAtmosRewardsVisaCreditCardClick) {
                // Map the tap position to a character offset and dispatch on the annotation found there
                detectTapGestures(onTap = { offset ->
                    textLayoutResult?.let { layoutResult ->
                        val position = layoutResult.getOffsetForPosition(offset)
                        // A collapsed range at the tapped offset returns the annotations covering
                        // that character. For example, a tap on "travel partners" yields the
                        // TRAVEL_PARTNERS annotation, while a tap on plain text gives an empty
                        // list and does nothing. getOffsetForPosition returns the nearest offset,
                        // so a tap past the end of a line can land on a link character.
                        annotatedText
                            .getStringAnnotations(position, position)
                            .firstOrNull()
                            ?.let { annotation ->
                                when (annotation.tag) {
                                    "TRAVEL_PARTNERS" -> {
                                        onTravelPartnersClick()
                                    }

                                    "CREDIT_CARD" -> {
                                        onAtmosRewardsVisaCreditCardClick()
                                    }
                                }
                            }
                    }
                })
            },
        style = FontTextStyles.bodyDefault.copy(color = textIconDefault, textAlign = TextAlign.Start),
        onTextLayout = { layoutResult ->
            textLayoutResult = layoutResult
        }
    )
}

/**
 * Previews only the linked paragraph with no-op callbacks, on the subtle surface colour so the
 * text colour can be checked.
 */
@Composable
@Preview(showBackground = true)
fun HowDoIEarnPointsLabelPreview() {
    Column(
        modifier = Modifier
            .background(surfaceNeutralSubtle)
            .padding(Padding.size200),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        HowDoIEarnPointsFaqColumn(onTravelPartnersClick = {}, onAtmosRewardsVisaCreditCardClick = {})
    }
}

@Composable
@Preview(showBackground = true)
fun AvailablePointsInformationPreview() {
    val context: Context = LocalContext.current
    // Renders InformationModalContent directly with literal strings instead of the bottom sheet,
    // because a preview cannot drive sheet state or Koin injection.
    InformationModalContent(
        title = "Available points",
        onCloseClick = {},
        defaultButtonConfig = ButtonConfig(text = "Start earning points", onClick = {}),
    ) {
        AvailablePointsFaqsContent()
    }
}
