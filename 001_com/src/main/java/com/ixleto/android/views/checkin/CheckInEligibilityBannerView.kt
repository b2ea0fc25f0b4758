/*
 * Shows a full-width banner in the advisory colour, with text taken from the string resources on a
 * check-in eligibility model. The text can include a link segment. setContent puts the banner into
 * an existing ComposeView. CheckInEligibilityBannerView lays out the row and wires up the click,
 * and buildContentText chooses between plain text and linked text. A tap passes the model's route
 * to the caller's callback, and does nothing when either the route or the callback is null.
 */
package com.ixleto.android.views.checkin

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import com.ixleto.android.R
import com.ixleto.android.models.checkin.CheckInEligibilityBannerRoute
import com.ixleto.android.models.checkin.CheckIneligibilityBannerModel
import com.ixleto.android.models.config.StringToLinkConfig
import com.ixleto.android.utils.compose.config.CustomClickableTextConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.bodySmall
import com.ixleto.android.utils.compose.views.CustomClickableTextView
import com.ixleto.android.utils.v2.StringUtilsV2

/**
 * Replaces whatever the ComposeView was showing. onClick defaults to null, which leaves the banner
 * with no click action.
 */
fun setContent(
    composeView: ComposeView,
    errorBanner: CheckIneligibilityBannerModel,
    onClick: ((CheckInEligibilityBannerRoute) -> Unit)? = null
) {
    composeView.setContent {
        CheckInEligibilityBannerView(
            errorBanner = errorBanner,
            onClick = onClick,
        )

    }
}


@Composable
fun CheckInEligibilityBannerView(
    errorBanner: CheckIneligibilityBannerModel,
    onClick: ((CheckInEligibilityBannerRoute) -> Unit)? = null
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.advisory)),
        horizontalArrangement = Arrangement.spacedBy(Dimensions.Padding.NO_PADDING, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The same AnnotatedString supplies both the visible text and the semantics
        // contentDescription, so accessibility services read its plain text without the link
        // styling.
        val contentText = buildContentText(errorBanner.contentStringId, errorBanner.contentStringLinkId)
        // The whole text is one click target, not just the link segment. Any tap calls onClick
        // with the model's route.
        CustomClickableTextView(
            customClickableTextConfig = CustomClickableTextConfig(
                text = contentText,
                modifier = Modifier
                    .padding(Dimensions.Padding.M)
                    .semantics { contentDescription = contentText.text },
                style = bodySmall.copy(
                    color = colorResource(R.color.text_on_light_primary)
                )
            ),
            onClick = {
                errorBanner.route?.let { onClick?.invoke(it) }
            }
        )
    }
}

/**
 * Must run inside composition because it reads string and colour resources. Example: with
 * contentStringLinkId null, the result is only the contentStringId text. With a link id, both
 * strings go to StringUtilsV2 together with action_button_color and the passport-verification tag.
 */
@Composable
private fun buildContentText(
    @StringRes contentStringId: Int,
    @StringRes contentStringLinkId: Int? = null
): AnnotatedString {
    return contentStringLinkId?.let {
        StringUtilsV2.makeAnnotatedStringWithInlineIcon(
            stringToLinkConfig = StringToLinkConfig(
                stringToLink = stringResource(contentStringLinkId),
                stringToLinkColor = colorResource(R.color.action_button_color),
                false
            ),
            contentString = stringResource(id = contentStringId),
            inlineIconId = "",
            tag = "passport-verification"
        )
    } ?: buildAnnotatedString {
        // Fallback path for when there is no link id: the text carries no colour span and no tag.
        append(stringResource(contentStringId))
    }
}
