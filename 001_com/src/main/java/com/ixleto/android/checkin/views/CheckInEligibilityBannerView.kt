/*
 * Renders a check-in eligibility banner: a full-width row on an advisory background holding
 * themed, possibly linked text. setContent hosts the banner inside an existing ComposeView and
 * adds a thin divider underneath, colored from the theme passed in or a gray fallback. The banner
 * and its text builder each read the current theme from a Koin-injected ThemeService, so their
 * colors and typography follow theme changes regardless of the theme given to setContent. A tap
 * forwards the model's route to the caller's callback, and does nothing when either the route or
 * the callback is absent.
 */
package com.ixleto.android.checkin.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import com.ixleto.android.R
import com.ixleto.android.checkin.models.CheckInEligibilityBannerRoute
import com.ixleto.android.checkin.models.CheckIneligibilityBannerModel
import com.ixleto.android.models.config.StringToLinkConfig
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.models.AppTheme
import com.ixleto.android.utils.compose.config.CustomClickableTextConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.views.CustomClickableTextView
import com.ixleto.android.utils.v2.StringUtilsV2
import org.koin.compose.koinInject

/**
 * Sets up the check-in eligibility banner inside a [ComposeView] hosted by an XML layout.
 *
 * @param appTheme optional theme; when null the divider falls back to the default disabled gray color
 */
fun setContent(
    appTheme: AppTheme? = null,
    composeView: ComposeView,
    errorBanner: CheckIneligibilityBannerModel,
    onClick: ((CheckInEligibilityBannerRoute) -> Unit)? = null,
) {
    // Replaces any composition the view already holds, so showing a different model means calling
    // this again.
    composeView.setContent {
        // Null when no theme was passed, which sends the divider color to the colorResource
        // fallback.
        val colors = appTheme?.basicTokens?.color
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            CheckInEligibilityBannerView(errorBanner, onClick)
            // Declared after the banner so the column draws it as the banner's bottom edge.
            Divider(
                color = colors?.border?.subtle ?: colorResource(R.color.gray_light_disabled),
                thickness = Dimensions.Thickness.S
            )
        }
    }
} // setContent

/**
 * Shows the check-in eligibility banner with a clickable link.
 *
 * @param errorBanner the banner model to be displayed
 */
@Composable
fun CheckInEligibilityBannerView(
    errorBanner: CheckIneligibilityBannerModel,
    onClick: ((CheckInEligibilityBannerRoute) -> Unit)? = null,
    appThemeService: ThemeService = koinInject(),
) {
    // collectAsState subscribes to the service's theme flow, so switching themes recomposes the
    // banner with the new colors and typography.
    val appTheme = appThemeService.currentTheme.collectAsState().value
    val colors = appTheme.basicTokens.color
    val typography = appTheme.basicTokens.typography

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.advisory_subtle)),
        horizontalArrangement = Arrangement.spacedBy(Dimensions.Padding.NO_PADDING, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Built during composition because buildContentText reads string resources and theme state
        // itself.
        val contentText =
            buildContentText(errorBanner.contentStringId, errorBanner.contentStringLinkId, appThemeService)

        // The accessibility description uses only the plain characters of the annotated string,
        // dropping its styling; the clicked offset is ignored, and a null route returns early from
        // the click lambda so the callback never receives null.
        CustomClickableTextView(
            customClickableTextConfig = CustomClickableTextConfig(
                text = contentText,
                modifier = Modifier
                    .padding(Dimensions.Padding.M)
                    .semantics { contentDescription = contentText.text },
                style = TextStyle(color = colors.textAndIcon.standard)
                    .applyTypography(typography.bodyDefault),
            ),
            onClick = { _ ->
                onClick?.invoke(
                    errorBanner.route ?: return@CustomClickableTextView
                )
            }
        )
    }
} // CheckInEligibilityBannerView

/**
 * With a link id, the link string gets the theme's link color without underline and goes through
 * makeAnnotatedStringWithInlineIcon tagged passport-verification; with only contentStringId, the
 * result is the content string with no styling.
 */
@Composable
private fun buildContentText(
    contentStringId: Int,
    contentStringLinkId: Int? = null,
    appThemeService: ThemeService = koinInject(),
): AnnotatedString {
    // Collects the same theme flow as the banner, so the link color also updates on a theme
    // change.
    val appTheme = appThemeService.currentTheme.collectAsState().value
    val colors = appTheme.basicTokens.color
    // let runs only for a non-null link id, leaving linkedText null otherwise so the fallback
    // below is used.
    val linkedText = contentStringLinkId?.let { linkId ->
        val linkStringToLinkModel = StringToLinkConfig(
            stringToLink = stringResource(id = linkId),
            stringToLinkColor = colors.textAndIcon.linkStandard,
            isLinkUnderlined = false
        )

        StringUtilsV2.makeAnnotatedStringWithInlineIcon(
            stringToLinkConfig = linkStringToLinkModel,
            contentString = stringResource(id = contentStringId),
            annotation = "",
            tag = "passport-verification"
        )
    }

    // Without a link id the content is shown as plain text
    return linkedText ?: AnnotatedString.Builder().apply {
        append(stringResource(id = contentStringId))
    }.toAnnotatedString()
} // buildContentText
