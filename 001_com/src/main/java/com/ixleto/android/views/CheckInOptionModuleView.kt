/*
 * Shows a screen where the user picks one of two check-in paths: express, marked by a status badge
 * and a primary button, or legacy, with a secondary button, separated by an "or" divider. The
 * screen keeps no state of its own. Each button only forwards its click to the matching callback
 * the caller passes in, so navigation or any other reaction is the caller's job. A preview
 * composable renders the screen on a white column with empty callbacks.
 */
package com.ixleto.android.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ixleto.android.R
import com.ixleto.android.utils.compose.config.CustomButtonConfig
import com.ixleto.android.utils.compose.config.CustomButtonType
import com.ixleto.android.utils.compose.config.StatusBadgeConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.bodySmall
import com.ixleto.android.utils.compose.textstyle.body
import com.ixleto.android.utils.compose.textstyle.headline
import com.ixleto.android.utils.compose.views.CustomButtonView
import com.ixleto.android.utils.compose.views.DividersWithText
import com.ixleto.android.utils.compose.views.StatusBadgeView

/**
 * Nothing runs on composition. The first callback is tied to the express button and the second to
 * the legacy button, so swapping the arguments swaps the actions.
 */
@Composable
fun CheckInOptionScreen(onExpressCheckInClick: () -> Unit,
                        onLegacyCheckInClick: () -> Unit) {

    // fillMaxSize gives Arrangement.Center room to centre the whole stack vertically. The vertical
    // padding is zero, so only the sides are inset by Dimensions.Padding.M.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                horizontal = Dimensions.Padding.M,
                vertical = 0.dp
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center

    ) {

        // The title fills the width, so TextAlign.Center centres it across the full column. The
        // text below has no fillMaxWidth, so the column's horizontal alignment places it, and its
        // TextAlign.Center only affects how wrapped lines sit.
        Text(
            text = stringResource(R.string.check_in_title),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 0.dp,
                    top = Dimensions.Padding.XS,
                    end = 0.dp,
                    bottom = Dimensions.Padding.S
                ),
            color = colorResource(id = R.color.onPrimaryLight),
            textAlign = TextAlign.Center,
            style = headline
        )

        Text(
            text = stringResource(R.string.check_in_text),
            modifier = Modifier
                .padding(
                    start = 0.dp,
                    top = 0.dp,
                    end = 0.dp,
                    bottom = Dimensions.Padding.XL
                ),
            color = colorResource(id = R.color.onSecondaryLight),
            textAlign = TextAlign.Center,
            style = body
        )

        // Status text and button
        StatusBadgeView(
            config = StatusBadgeConfig(
                statusStringId = R.string.express_new,
                statusStringColorId = R.color.brand_atlas_500,
                backgroundColorId = R.color.brand_atlas_100,
                textStyle = bodySmall,
                textFontWeight = FontWeight.Bold
            )
        )
        // Adding space between the status text and the button
        Spacer(modifier = Modifier.padding(Dimensions.Padding.S))

        //Button view
        CustomButtonView(
            buttonConfig = CustomButtonConfig(
                text = stringResource(R.string.express_check_in_button),
                customButtonType = CustomButtonType.Primary
            )
        ) {
            // The trailing lambda is the button's click handler and does nothing but call the
            // express callback. The Spacer above uses padding on all sides, so with no size of its
            // own it takes twice Dimensions.Padding.S of height.
            onExpressCheckInClick()
        }

        //Text after buton
        Text(
            text = stringResource(R.string.express_check_in_button_desc),
            modifier = Modifier
                .padding(
                    start = 0.dp,
                    top = Dimensions.Padding.XM,
                    end = 0.dp,
                    bottom = Dimensions.Padding.M
                ),
            color = colorResource(id = R.color.onPrimaryLight),
            textAlign = TextAlign.Center,
            style = com.ixleto.android.utils.compose.textstyle.bodySmall
        )
        // The divider sits between the express block and the legacy block. The express
        // description's bottom padding of M plus the following Spacer's 2×M give more room below
        // the divider than above it.
        DividersWithText(text = stringResource(id = R.string.or))
        // Adding space between the divider and the button
        Spacer(modifier = Modifier.padding(Dimensions.Padding.M))

        //Button view
        CustomButtonView(
            buttonConfig = CustomButtonConfig(
                text = stringResource(R.string.check_in),
                customButtonType = CustomButtonType.Secondary
            )
        ) {
            // Forwards the legacy button's click. The last description has zero bottom padding, so
            // no extra space is added under the final item.
            onLegacyCheckInClick()
        }

        //Text after buton
        Text(
            text = stringResource(R.string.check_in_button_desc),
            modifier = Modifier
                .padding(
                    start = 0.dp,
                    top = Dimensions.Padding.XM,
                    end = 0.dp,
                    bottom = 0.dp
                ),
            color = colorResource(id = R.color.onPrimaryLight),
            textAlign = TextAlign.Center,
            style= bodySmall
        )
    }
}


/**
 * Design-time preview only; it is not part of the runtime screen flow.
 */
@Composable
@Preview(
    "pixel 2"
)
fun CheckInOptionScreenPreview(){
    Column(
        modifier = Modifier.background(color = Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The first empty lambda goes to onExpressCheckInClick and the trailing one to
        // onLegacyCheckInClick, so tapping either button in the preview has no effect.
        CheckInOptionScreen({}){}

    }
}
