/*
 * Shows a full-screen document verification prompt built with Compose: an identification card
 * icon, a title, body text, an underlined "how this works" link and a verify button. The link is
 * handled here: it logs an analytics event and then opens a fixed page outside the app. The verify
 * button does no work of its own and only calls the caller's onClick lambda. The preview function
 * wraps the view on a white background with an empty handler.
 */
package com.ixleto.android.activities.docvairside.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import com.ixleto.android.R
import com.ixleto.android.managers.analytics.DocVerificationAnalytics
import com.ixleto.android.utils.ExternalLinkIntents
import com.ixleto.android.utils.compose.resource.Dimensions.AirsidePadding
import com.ixleto.android.utils.compose.resource.Dimensions.CornerRadius
import com.ixleto.android.utils.compose.resource.Dimensions.IconSize
import com.ixleto.android.utils.compose.resource.Dimensions.Padding
import com.ixleto.android.utils.compose.textstyle.body
import com.ixleto.android.utils.compose.textstyle.subtitle

/**
 * onClick runs on each press of the verify button and is not called anywhere else.
 */
@Composable
fun DocumentVerificationView(
    onClick: () -> Unit,
) {
    // The context is read here during composition because the click lambda below is not composable
    // and cannot read LocalContext itself.
    val context = LocalContext.current

    // The content is centered on both axes, but the Box at the end takes up the height left below
    // the link, so only the items above it end up grouped near the top.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon has a content description from resources, so screen readers announce it.
        Icon(
            painter = painterResource(id = R.drawable.ic_identification_card),
            contentDescription = stringResource(id = R.string.airside_icon_description),
            modifier = Modifier.padding(top = AirsidePadding.XXXL).size(IconSize.XXXXL),
            tint = colorResource(id = R.color.black),
        )

        // Both horizontal and vertical padding are chained onto fillMaxWidth, so the title is
        // centered within the padded width.
        Text(
            text = stringResource(id = R.string.airside_title_document_verification),
            style = subtitle,
            modifier = Modifier.fillMaxWidth().padding(horizontal = AirsidePadding.XXXM).padding(top = AirsidePadding.XS, bottom = AirsidePadding.XXS),
            textAlign = TextAlign.Center,
            color = colorResource(R.color.onPrimaryLight),
        )

        Text(
            text = stringResource(id = R.string.airside_body_document_verification),
            style = body,
            modifier = Modifier.fillMaxWidth().padding(horizontal = AirsidePadding.XL).padding(bottom = AirsidePadding.M),
            textAlign = TextAlign.Center,
            color = colorResource(R.color.onPrimaryLight),
        )

        // Tracks the click and opens the "how this works" page in an external browser
        Text(
            text = stringResource(id = R.string.airside_document_validation_textButton),
            modifier = Modifier.fillMaxWidth().clickable {
                // The event is logged before the link opens, so a click is recorded even if the
                // page fails to open.
                DocVerificationAnalytics.trackHowThisWorksLinkClicked()
                val url = "https://www.airline.example/verify"
                // Opening the page is left to ExternalLinkIntents, which receives the context
                // captured during composition.
                ExternalLinkIntents.openLink(
                    context,
                    url,
                )
            },
            style = body.copy(textDecoration = TextDecoration.Underline),
            textAlign = TextAlign.Center,
            color = colorResource(R.color.onPrimaryLightAction),
        )

        // Because this Box fills the rest of the column, the column's center arrangement has no
        // spare height to spread.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // BottomCenter alignment inside the filling Box pins the button to the bottom edge of
            // the screen.
            Column(
                modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The outlined color defaults are overridden with a solid action-colored
                // background, so the button looks filled.
                Button(
                    modifier = Modifier.padding(horizontal = AirsidePadding.XXXS).padding(top = AirsidePadding.M, bottom = AirsidePadding.XXM),
                    shape = RoundedCornerShape(CornerRadius.XS),
                    onClick = onClick,
                    colors = ButtonDefaults.outlinedButtonColors(
                        backgroundColor = colorResource(id = R.color.onPrimaryLightAction),
                        contentColor = colorResource(id = R.color.primaryLightSurface),
                    ),
                    contentPadding = PaddingValues(Padding.XM)
                ) {
                    Text(
                        text = stringResource(id = R.string.airside_document_validation_button_verify),
                        style = body,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
        }
    }
}

/**
 * The parent Column adds only a white background and does not change the layout of the view.
 */
@Composable
fun DocumentVerificationPreview() {
    Column(
        modifier = Modifier.background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The empty trailing lambda becomes onClick, so pressing the button in the preview does
        // nothing.
        DocumentVerificationView {}
    }
}
