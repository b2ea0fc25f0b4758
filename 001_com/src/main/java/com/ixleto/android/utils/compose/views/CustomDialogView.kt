/*
 * Builds a fixed-size Compose card for an in-flight Wi-Fi prompt from one CustomDialogConfig.
 * CustomDialogView reads the config and lays out a single row: an optional left icon, an optional
 * header with an action link, and an optional right icon. It hands each part to a private helper:
 * CustomDialogIcon for the icons and CustomDialogText for the text pair. Each click callback goes
 * from the config straight to the matching clickable element.
 */
package com.ixleto.android.utils.compose.views

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.ixleto.android.R
import com.ixleto.android.utils.compose.config.CustomDialogConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.resource.Dimensions.Padding
import com.ixleto.android.utils.compose.textstyle.body
import com.ixleto.android.utils.compose.textstyle.bodySmall

@Composable
fun CustomDialogView(customDialogConfig: CustomDialogConfig) = with(customDialogConfig) {
    Card(
        modifier = Modifier
            .width(Dimensions.InflightWifi.CUSTOM_DIALOG_WIDTH)
            .height(Dimensions.InflightWifi.CUSTOM_DIALOG_HEIGHT),
        shape = RoundedCornerShape(Dimensions.InflightWifi.CUSTOM_DIALOG_CORNER_RADIUS),
        backgroundColor = colorResource(id = backgroundColorId).copy(alpha = backgroundAlpha),
        contentColor = colorResource(id = contentColorId)
    ) {
        Box(contentAlignment = Alignment.Center) {
            Column(
                Modifier
                    .padding(vertical = Padding.XM)
                    .padding(horizontal = Padding.M),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Spacers with weight 1f split the row's leftover width equally. With all
                    // three parts present, the two spacers each take half, so the text sits
                    // centered. If the header is absent, the only spacer pushes the right icon to
                    // the end.
                    leftIconId?.let { icon ->
                        CustomDialogIcon(
                            icon,
                            leftIconColorId,
                            leftIconSize,
                            leftIconDescriptionTextId,
                            onLeftIconClick
                        )
                        Spacer(Modifier.weight(1f))
                    }
                    // The text block is drawn only when both the header and the action ids are
                    // non-null. If either is null, the whole block and its spacer are skipped.
                    headerTextId?.let { headerText ->
                        actionTextId?.let { actionText ->
                            CustomDialogText(
                                headerText,
                                actionText,
                                actionColorId,
                                onTextActionClick
                            )
                            Spacer(Modifier.weight(1f))
                        }
                    }
                    // The right icon has no trailing spacer, so it always ends the row.
                    rightIconId?.let { icon ->
                        CustomDialogIcon(
                            icon,
                            rightIconColorId,
                            rightIconSize,
                            rightIconDescriptionTextId,
                            onRightIconClick
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws one tinted, clickable icon whose layout and touch box stay fixed while its drawing is
 * scaled.
 */
@Composable
private fun CustomDialogIcon(
    @DrawableRes
    iconId: Int,
    @ColorRes
    colorId: Int,
    scale: Float,
    contentDescription: String?,
    onClick: () -> Unit
) {
    // The modifier order matters here. The size and clickable are applied before graphicsLayer, so
    // scaling changes only the drawn pixels and not the layout slot or the tap area. A scale of
    // 0.75f draws the icon at three-quarters of XXXL, yet it still claims and responds across the
    // full XXXL box.
    Icon(
        painter = painterResource(id = iconId),
        contentDescription = contentDescription,
        modifier = Modifier
            .size(Dimensions.IconSize.XXXL)
            .clickable(onClick = onClick)
            .graphicsLayer(scaleX = scale, scaleY = scale),
        tint = colorResource(id = colorId)
    )
}

/**
 * Stacks the header over a smaller, tappable action line, both centered.
 */
@Composable
private fun CustomDialogText(
    @StringRes
    textId: Int,
    @StringRes
    actionTextId: Int,
    @ColorRes
    actionColorId: Int,
    onClick: () -> Unit
) {
    val headerStyle = body
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The horizontal L padding keeps the header clear of the neighboring icons when it wraps.
        Text(
            text = stringResource(id = textId),
            modifier = Modifier.padding(horizontal = Padding.L),
            textAlign = TextAlign.Center,
            style = headerStyle
        )
        // Only this line is clickable, so tapping the header does nothing. Its explicit color
        // overrides the card's content color.
        Text(
            text = stringResource(id = actionTextId),
            modifier = Modifier
                .clickable(onClick = onClick),
            color = colorResource(id = actionColorId),
            textAlign = TextAlign.Center,
            style = bodySmall
        )
    }
}

/**
 * Renders the dialog with a sample config that shows all three parts. The close icon is drawn at
 * 0.75f scale.
 */
@Composable
fun CustomDialogModulePreview() = CustomDialogView(
    CustomDialogConfig(
        backgroundColorId = R.color.white,
        contentColorId = R.color.brand_midnight_text_color,
        backgroundAlpha = 0.95f,
        leftIconDescriptionTextId = "WifiIcon",
        leftIconId = R.drawable.ic_wifi,
        leftIconSize = 1.0f,
        leftIconColorId = R.color.white,
        headerTextId = R.string.onboard_wifi_available,
        actionTextId = R.string.tap_to_connect,
        actionColorId = R.color.text_on_dark_link,
        onTextActionClick = {},
        rightIconId = R.drawable.ic_close,
        rightIconSize = 0.75f,
        rightIconColorId = R.color.text_on_dark_link,
        rightIconDescriptionTextId = "CloseIcon",
        onRightIconClick = {}
    )
)
