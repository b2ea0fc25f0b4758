/*
 * Shows the home screen's travel advisory banner. The first overload collects the view model's
 * state, dispatches LoadTravelAdvisories once per view model and turns the close tap into
 * DismissTravelAdvisories. The second overload draws purely from a TravelAdvisoryBannerState.
 * Colors arrive as design-token names and resolve through the application's excursion color
 * tokens, each with a fixed fallback color.
 */
package com.ixleto.android.views.traveladvisory

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextDecoration
import com.ixleto.android.R
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.utils.ComposeUtil
import com.ixleto.android.utils.ExternalLinkIntents
import com.ixleto.android.utils.compose.resource.Dimensions
import org.koin.androidx.compose.koinViewModel

/**
 * Travel advisory banner at the top of the home screen. It loads the advisories when it first
 * shows; the first advisory is shown until the user closes it, after which it stays hidden.
 */
@Composable
fun TravelAdvisoryBannerView(
    modifier: Modifier = Modifier,
    viewModel: TravelAdvisoryBannerViewModel = koinViewModel(),
) {
    val state by viewModel.state.collectAsState()
    // Keyed on the view model, so the load runs once per instance and again only if a different
    // instance is passed, never on recomposition.
    LaunchedEffect(viewModel) {
        viewModel.dispatch(TravelAdvisoryBannerViewIntent.LoadTravelAdvisories)
    }
    TravelAdvisoryBannerView(
        modifier = modifier,
        travelAdvisoryBannerState = state,
        onDismiss = { viewModel.dispatch(TravelAdvisoryBannerViewIntent.DismissTravelAdvisories) },
    )
}

/**
 * Stateless form; onDismiss defaults to a no-op, so without a handler the close icon does nothing.
 */
@Composable
fun TravelAdvisoryBannerView(
    modifier: Modifier = Modifier,
    travelAdvisoryBannerState: TravelAdvisoryBannerState,
    onDismiss: () -> Unit = {},
) {
    // With displayBanner false nothing is composed and the remaining reads are skipped.
    if (!travelAdvisoryBannerState.displayBanner) return
    val context = LocalContext.current
    // Colors come as design-token names; an unknown token falls back to the given default.
    val tokens = AlaskaApplication.getInstance().auroDesignToken?.excursionColorTokens
    // tokens is null when the application has no design token loaded, and the lookup then hands
    // null and the default to jetPackColorFrom. A null token name skips the lookup and returns the
    // default directly.
    fun tokenColor(token: String?, default: Color): Color =
        token?.let { ComposeUtil.jetPackColorFrom(tokens?.get(it), default) } ?: default

    // One color serves both the outline and the left indicator strip, so a missing border token
    // leaves both transparent.
    val borderColor = tokenColor(travelAdvisoryBannerState.borderColorToken, Color.Transparent)
    // IntrinsicSize.Min height lets the indicator's fillMaxHeight match the tallest child instead
    // of stretching the row.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .background(tokenColor(travelAdvisoryBannerState.backgroundColorToken, Color.White))
            .border(Dimensions.Thickness.S, borderColor),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .width(Dimensions.Thickness.ML)
                .fillMaxHeight()
                .background(borderColor)
                .testTag(TravelAdvisoryTestTags.INDICATOR)
        )
        Icon(
            painter = painterResource(R.drawable.ic_information_stroke),
            contentDescription = null,
            tint = tokenColor(travelAdvisoryBannerState.advisoryColorToken, Color.Black),
            modifier = Modifier
                .padding(Dimensions.Padding.S)
                .size(Dimensions.Padding.L)
                .testTag(TravelAdvisoryTestTags.ICON)
        )
        // weight(1f) takes the width left over after the strip and the icons, which keeps the
        // close icon at the end.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(vertical = Dimensions.Padding.S)
        ) {
            Text(
                text = travelAdvisoryBannerState.advisory,
                color = tokenColor(travelAdvisoryBannerState.advisoryColorToken, Color.Black),
            )
            // Copied into locals so the blank checks below smart-cast them to non-null String.
            val action = travelAdvisoryBannerState.action
            val actionUrl = travelAdvisoryBannerState.actionUrl
            if (!action.isNullOrBlank() && !actionUrl.isNullOrBlank()) {
                // The action text appears only when both a label and a URL are present; a tap
                // opens the URL through ExternalLinkIntents.
                Text(
                    text = action,
                    color = tokenColor(travelAdvisoryBannerState.actionColorToken, Color.Blue),
                    textDecoration = TextDecoration.Underline,
                    modifier = Modifier.clickable { ExternalLinkIntents.openLink(context, actionUrl) }
                )
            }
        }
        // padding comes before clickable, so only the icon area inside the padding responds to
        // taps.
        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = "CloseIcon",
            modifier = Modifier
                .padding(Dimensions.Padding.S)
                .clickable(onClick = onDismiss)
        )
    }
}
