/*
 * Renders passport and travel-document advisory banners into a ComposeView hosted by classic view
 * code. The first setContent chooses, by verification state, between a non-US passport notice and
 * a clickable rule banner and draws a divider below; the second shows only the rule banner. The
 * rule banner gets its text from getRuleContentText, which picks a message and link pair from the
 * entry point and the two incomplete flags. Theme colors come from ThemeService's currentTheme
 * flow, resolved through Koin and collected as Compose state, so the banners recompose when the
 * theme changes. The previews at the end render each variant in light and dark.
 */
package com.ixleto.android.views.passport

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import com.ixleto.android.R
import com.ixleto.android.checkin.models.CheckIneligibilityBannerModel
import com.ixleto.android.models.config.StringToLinkConfig
import com.ixleto.android.models.passport.PassportEntryPoint
import com.ixleto.android.models.passport.PassportVerificationState
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.models.AppTheme
import com.ixleto.android.utils.compose.config.CustomBannerConfig
import com.ixleto.android.utils.compose.config.CustomClickableTextConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.bodySmall
import com.ixleto.android.utils.compose.views.CustomBannerView
import com.ixleto.android.utils.compose.views.CustomClickableTextView
import com.ixleto.android.utils.extension.isBlankOrEmptyToNull
import com.ixleto.android.utils.v2.StringUtilsV2
import org.koin.compose.koinInject

/**
 * Replaces whatever composition composeView held. appTheme only colors the divider, and a null
 * theme or missing token falls back to the gray_light_disabled resource. airlineName is used only
 * when the state is PassportNotSupported.
 */
fun setContent(
    appTheme: AppTheme? = null,
    airlineName: String? = "",
    passportVerificationState: PassportVerificationState,
    composeView: ComposeView,
    entryPoint: PassportEntryPoint,
    isPassportInfoIncomplete: Boolean,
    isContactTracingInfoIncomplete: Boolean,
    onClick: () -> Unit
) {
    composeView.setContent {
        val color = appTheme?.basicTokens?.color
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Any state other than PassportNotSupported shows the clickable rule banner; the
            // divider is drawn in both cases.
            when (passportVerificationState) {
                PassportVerificationState.PassportNotSupported -> {
                    // NonUSPassportBannerView emits nothing when isBlankOrEmptyToNull yields null,
                    // so in that case only the divider appears.
                    NonUSPassportBannerView(airlineName)
                }

                else -> {
                    PassportBannerView(
                        entryPoint = entryPoint,
                        isPassportInfoIncomplete = isPassportInfoIncomplete,
                        isContactTracingInfoIncomplete = isContactTracingInfoIncomplete,
                        onClick = onClick
                    )
                }
            }

            Divider(
                color = color?.border?.subtle ?: colorResource(id = R.color.gray_light_disabled),
                thickness = Dimensions.Thickness.S,
                startIndent = 0.dp
            )
        }
    }
}

/**
 * Draws the rule banner alone, with no state check and no divider. The isContactTracingInComplete
 * parameter is forwarded as isContactTracingInfoIncomplete.
 */
fun setContent(
    composeView: ComposeView,
    entryPoint: PassportEntryPoint,
    isPassportInfoIncomplete: Boolean,
    isContactTracingInComplete: Boolean,
    onClick: () -> Unit
) {
    composeView.setContent {
        PassportBannerView(
            entryPoint = entryPoint,
            isPassportInfoIncomplete = isPassportInfoIncomplete,
            isContactTracingInfoIncomplete = isContactTracingInComplete,
            onClick = onClick
        )
    }
}

/**
 * themeService defaults to a Koin lookup, so Compose callers can omit it. It is also passed to
 * getRuleContentText, so the text color and the link color are read from the same service.
 */
@Composable
fun PassportBannerView(
    entryPoint: PassportEntryPoint,
    isPassportInfoIncomplete: Boolean,
    isContactTracingInfoIncomplete: Boolean,
    onClick: () -> Unit = {},
    themeService: ThemeService = koinInject()
) {
    // collectAsState subscribes to the theme flow, so a theme change recomposes this row with the
    // new text color.
    val appTheme by themeService.currentTheme.collectAsState()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = colorResource(id = R.color.advisory)),
        horizontalArrangement = Arrangement.spacedBy(
            space = Dimensions.Padding.NO_PADDING,
            alignment = Alignment.Start
        ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Recomputed on every recomposition from the current flags, so a change to them changes
        // the banner text and the link target.
        val ruleContentText = getRuleContentText(
            entryPoint = entryPoint,
            isPassportInfoIncomplete = isPassportInfoIncomplete,
            isContactTracingInfoIncomplete = isContactTracingInfoIncomplete,
            themeService = themeService
        )
        val clickFromTalkBackHint = stringResource(R.string.double_tap_to_activate)
        CustomClickableTextView(
            customClickableTextConfig = CustomClickableTextConfig(
                text = ruleContentText,
                modifier = Modifier
                    .padding(all = Dimensions.Padding.M)
                    .semantics {
                        // Interpolating the annotated string uses its plain text. Appending the
                        // double-tap hint makes TalkBack read both the message and the action it
                        // offers.
                        contentDescription = "${ruleContentText} $clickFromTalkBackHint"
                    },
                style = applyTypography(
                    TextStyle(color = appTheme.basicTokens.color.textAndIcon.standard),
                    appTheme.basicTokens.typography.bodyDefault
                )
            ),
            onClick = { onClick() }
        )
    }
}

/**
 * Draws nothing unless airlineName survives isBlankOrEmptyToNull. The banner uses fixed advisory
 * colors from resources, not the theme service.
 */
@Composable
fun NonUSPassportBannerView(airlineName: String?) {
    airlineName.isBlankOrEmptyToNull()?.let { airline ->
        val vowels = setOf('a', 'e', 'i', 'o', 'u')
        // The article depends on the first letter after lowercasing, checked against five vowels.
        // For example, "Acme" gives "an Acme agent" and "Zeta" gives "a Zeta agent".
        val airlineAgent = if (airline.lowercase().first() in vowels) {
            "an $airline agent"
        } else {
            "a $airline agent"
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = colorResource(id = R.color.advisory)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            CustomBannerView(
                customBannerConfig = CustomBannerConfig(
                    backgroundColorId = R.color.advisory,
                    borderColorId = R.color.advisory,
                    cornerRadiusSize = Dimensions.CornerRadius.NO_RADIUS,
                    contentText = buildAnnotatedString {
                        // airlineAgent is the format argument of the passport_banner_non_us
                        // string, so the resource text decides where the phrase appears.
                        append(
                            stringResource(
                                R.string.passport_banner_non_us,
                                airlineAgent
                            )
                        )
                    },
                    contentTextStyle = bodySmall.copy(
                        color = colorResource(R.color.text_on_light_primary)
                    )
                )
            )
        }
    }
}

/**
 * Text is built with context.getString, not stringResource. This function still reads the theme
 * flow, so the link color follows theme changes.
 */
@Composable
private fun getRuleContentText(
    entryPoint: PassportEntryPoint,
    isPassportInfoIncomplete: Boolean,
    isContactTracingInfoIncomplete: Boolean,
    themeService: ThemeService = koinInject()
): AnnotatedString {
    val context = LocalContext.current
    val appTheme by themeService.currentTheme.collectAsState()
    // Branch order sets priority. EXPRESS_CHECK_IN wins over both flags, and passport incomplete
    // wins over contact tracing. For example, FLIGHT_CARD with both flags true gives the
    // passport-required text. When neither flag is set and the entry point is not express, the
    // else branch shows the same passport-required pair.
    val baseConfig = when {
        entryPoint == PassportEntryPoint.EXPRESS_CHECK_IN -> CheckIneligibilityBannerModel(
            contentStringId = R.string.passport_banner_express_entry,
            contentStringLinkId = R.string.passport_banner_express_entry_link
        )

        isPassportInfoIncomplete -> CheckIneligibilityBannerModel(
            contentStringId = R.string.checkin_intl_passport_required,
            contentStringLinkId = R.string.checkin_intl_passport_required_link
        )

        isContactTracingInfoIncomplete -> CheckIneligibilityBannerModel(
            contentStringId = R.string.checkin_contactTracing_incomplete,
            contentStringLinkId = R.string.checkin_contactTracing_incomplete_link
        )

        else -> CheckIneligibilityBannerModel(
            contentStringId = R.string.checkin_intl_passport_required,
            contentStringLinkId = R.string.checkin_intl_passport_required_link
        )
    }
    val contentString = context.getString(baseConfig.contentStringId)
    // A null link id becomes an empty link string. Every branch above sets a link id.
    val contentStringLink = baseConfig.contentStringLinkId?.let { resId -> context.getString(resId) }.orEmpty()
    // The link substring with the theme link color, the full message, an empty alternate text for
    // the inline icon and a fixed tag are passed to StringUtilsV2, which builds the returned
    // annotated string.
    return StringUtilsV2.makeAnnotatedStringWithInlineIcon(
        stringToLinkConfig = StringToLinkConfig(
            stringToLink = contentStringLink,
            stringToLinkColor = appTheme.basicTokens.color.textAndIcon.linkStandard,
        ),
        contentString = contentString,
        inlineIconAlternateText = "",
        tag = "passport-verification"
    )
}

/**
 * Shows the passport-required branch for a flight card.
 */
@Composable
@PreviewLightDark
fun RequiredInfoPassportBannerFlightCardPreview() {
    PassportBannerView(
        entryPoint = PassportEntryPoint.FLIGHT_CARD,
        isPassportInfoIncomplete = true,
        isContactTracingInfoIncomplete = false,
        onClick = {}
    )
}

/**
 * Passport info is complete here, so the contact-tracing branch is chosen.
 */
@Composable
@PreviewLightDark
fun RequiredInfoContactTracingBannerFlightCardPreview() {
    PassportBannerView(
        entryPoint = PassportEntryPoint.FLIGHT_CARD,
        isPassportInfoIncomplete = false,
        isContactTracingInfoIncomplete = true,
        onClick = {}
    )
}

/**
 * Both flags are false, yet the express entry point alone selects the express message.
 */
@Composable
@PreviewLightDark
fun RequiredInfoPassportBannerExpressCheckInPreview() {
    PassportBannerView(
        entryPoint = PassportEntryPoint.EXPRESS_CHECK_IN,
        isPassportInfoIncomplete = false,
        isContactTracingInfoIncomplete = false,
        onClick = {}
    )
}

@Composable
@PreviewLightDark
fun NonUSPassportBannerPreview() {
    // "Acme" starts with a vowel, so this preview shows the "an" article form.
    NonUSPassportBannerView(airlineName = "Acme")
}
