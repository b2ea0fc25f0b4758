/*
 * Renders a flat white card that shows a faded default bag image above a customize button, plus
 * two previews for the primary and secondary button types. The caller passes a button config, an
 * image size fraction and a click callback. The composable reads only the config's text and type
 * and rebuilds every other button setting itself, so the sparkle icon, small height and
 * wrap-content width are fixed. No state is kept here: the callback goes straight to the button.
 */
package com.ixleto.android.views.personalizedbag

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.ixleto.android.R
import com.ixleto.android.utils.compose.config.CustomButtonConfig
import com.ixleto.android.utils.compose.config.CustomButtonType
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.bodySmall
import com.ixleto.android.utils.compose.views.CustomButtonView

/**
 * Displays a personalized bag section with a default bag image and customization button.
 *
 * This composable renders a card containing a preview image of the default bag
 * along with a styled button that triggers the onCustomizeButtonClicked callback.
 *
 * @param buttonConfig Configuration for the customization button (text, type)
 * @param imageMaxSize Maximum size of the image as a fraction of the available space
 * @param onCustomizeButtonClicked Callback triggered when the customize button is clicked
 */
@Composable
fun PersonalizedBagSectionView(
    buttonConfig: CustomButtonConfig,
    imageMaxSize: Float,
    onCustomizeButtonClicked: () -> Unit,
) {
    // NO_ELEVATION together with the white background keeps the section flat against the screen,
    // with no shadow edge around the card.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = colorResource(R.color.white)),
        elevation = Dimensions.Elevation.NO_ELEVATION,
    ) {
        // Background comes before both padding calls, so the padded margins are painted white too.
        // The top L and bottom XL padding and the horizontal M padding add up, which leaves the
        // children a width narrower by two M paddings.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = colorResource(R.color.white))
                .padding(top = Dimensions.Padding.L, bottom = Dimensions.Padding.XL)
                .padding(horizontal = Dimensions.Padding.M),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Default bag image, shown faded
            Image(
                painter = painterResource(R.drawable.default_checked_bag_image),
                contentDescription = stringResource(R.string.personalized_bag_default_image),
                modifier = Modifier
                    .fillMaxSize(imageMaxSize)
                    .padding(bottom = Dimensions.Padding.L)
                    .alpha(0.4f),
            )

            // Customize button with appropriate text and styling
            CustomButtonView(
                buttonConfig = CustomButtonConfig(
                    text = buttonConfig.text,
                    type = buttonConfig.type,
                    leadingIconResourceId = R.drawable.ic_sparkle,
                    height = Dimensions.ButtonHeight.S,
                    width = Modifier.wrapContentWidth(),
                    iconSize = Dimensions.IconSize.M,
                    textStyle = bodySmall,
                    horizontalPadding = Dimensions.Padding.XS,
                    verticalPadding = Dimensions.Padding.S,
                ),
                onButtonClick = onCustomizeButtonClicked,
            )
        }
    }
}

/**
 * Primary-button preview where the image fills 0.6 of the space the column allows. The icon,
 * sizes, text style and paddings set in this config never reach the button, because the composable
 * replaces them.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
fun PersonalizedBagSectionViewAsPrimaryButtonPreview() {
    // Only text and type are read from this config. The remaining arguments mirror the fixed
    // values the composable applies anyway.
    val config = CustomButtonConfig(
        text = stringResource(R.string.customize_title_button),
        type = CustomButtonType.Primary,
        leadingIconResourceId = R.drawable.ic_sparkle,
        height = Dimensions.ButtonHeight.S,
        width = Modifier.wrapContentWidth(),
        iconSize = Dimensions.IconSize.M,
        textStyle = bodySmall,
        horizontalPadding = Dimensions.Padding.XS,
        verticalPadding = Dimensions.Padding.S,
    )
    // The empty lambda lets the preview render with no click handling, since previews run no
    // navigation or view model.
    PersonalizedBagSectionView(
        buttonConfig = config,
        imageMaxSize = 0.6f,
        onCustomizeButtonClicked = {},
    )
}

/**
 * Secondary-button preview that differs from the primary one only in button type and a smaller
 * image fraction of 0.5.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
fun PersonalizedBagSectionViewAsSecondaryButtonPreview() {
    // As in the primary preview, everything except text and Secondary type is overwritten when the
    // composable builds its own button config.
    val config = CustomButtonConfig(
        text = stringResource(R.string.customize_title_button),
        type = CustomButtonType.Secondary,
        leadingIconResourceId = R.drawable.ic_sparkle,
        height = Dimensions.ButtonHeight.S,
        width = Modifier.wrapContentWidth(),
        iconSize = Dimensions.IconSize.M,
        textStyle = bodySmall,
        horizontalPadding = Dimensions.Padding.XS,
        verticalPadding = Dimensions.Padding.S,
    )
    // With 0.5f and, for example, 300dp of usable width, the image box is 150dp wide. Its bottom L
    // padding is taken from inside that box because padding follows fillMaxSize, and alpha 0.4
    // then fades the drawn image.
    PersonalizedBagSectionView(
        buttonConfig = config,
        imageMaxSize = 0.5f,
        onCustomizeButtonClicked = {},
    )
}
