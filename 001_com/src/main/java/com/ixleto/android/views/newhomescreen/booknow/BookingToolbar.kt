package com.ixleto.android.views.newhomescreen.booknow

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.Image
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.KeyboardArrowLeft
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.ixleto.android.R
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.ui.theme.colors.localColors
import com.ixleto.android.ui.theme.dimensions.localPadding
import com.ixleto.android.ui.theme.typography.alaskaLocalTypography
import com.ixleto.android.utils.compose.resource.Dimensions

/**
 * Custom composable for the Booking Toolbar (Top Header View)
 *
 * @param headerTitle is the top title of the screen
 * @param onActionButtonOnClick is the callback for the action button. Set to null to show the default Alaska Logo
 * @param onBackButtonOnClick is the callback for the back button. Set to null to not show the back button and align to start
 * @param actionButtonText is the text of the Button on the screen. Cancel by default
 * @param backgroundColor is the background color of this view
 * @param textColor is color for the text of this view
 */
@Composable
fun BookingToolbar(
    headerTitle: String,
    onActionButtonOnClick: (() -> Unit)? = null,
    onBackButtonOnClick: (() -> Unit)? = null,
    actionButtonText: String = stringResource(id = R.string.top_header_cancel_btn),
    backgroundColor: Color = localColors.current.toColor(ColorTokenIdentifier.dsBackgroundPrimary200Inverse),
    textColor: Color = localColors.current.toColor(ColorTokenIdentifier.dsTextPrimaryInverse)
) {
    // This value is both the top padding and the negative start margin of the back button.
    // Changing it moves both.
    val padding  = localPadding.current.dsPaddingTopSize300
    val paddingTopSize200  = localPadding.current.dsPaddingTopSize200


    // Background comes before padding so the colour fills the padded area. statusBarsPadding comes
    // last, so the status-bar inset is added inside that colour and the toolbar paints behind the
    // status bar.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = backgroundColor
            )
            .padding(
                start = paddingTopSize200,
                end = paddingTopSize200,
                top = padding
            )
            .statusBarsPadding()
    ) {
        // All four refs are always created. The logo and action refs are mutually exclusive, and
        // backNav is only placed when a back callback exists.
        val (headTitle, alaskaLogo, actionButton, backNav) = createRefs()

        // A null callback omits the button entirely, and the title then starts at the parent
        // start.
        if (onBackButtonOnClick != null){
            IconButton(
                onClick = onBackButtonOnClick,
                modifier = Modifier
                    .constrainAs(backNav) {
                        // Linking both top and bottom to the parent centres each child vertically.
                        // The action text and logo do the same, so everything shares one centre
                        // line.
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        // Pull the button back over the start padding so the icon lines up with the edge
                        start.linkTo(parent.start, margin = padding * -1)
                    },
            ) {
                Icon(
                    imageVector = Icons.Outlined.KeyboardArrowLeft,
                    contentDescription = null
                )
            }
        }

        Text(
            text = headerTitle,
            modifier = Modifier.constrainAs(headTitle) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                // This condition must match the one that composes the back button. Anchoring to
                // backNav.end when the button is not composed would reference an unplaced ref.
                start.linkTo(
                    anchor = if (onBackButtonOnClick == null) parent.start else backNav.end,
                    margin = 0.dp
                )
            },
            color = textColor,
            textAlign =  alaskaLocalTypography.current.textHeading300.textAlign,
            style = alaskaLocalTypography.current.textHeading300
        )

        // A non-null action callback replaces the logo with tappable text. Exactly one of them
        // occupies the end slot.
        if (onActionButtonOnClick != null) {
            Text(
                text = actionButtonText,
                modifier = Modifier
                    .constrainAs(actionButton) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        end.linkTo(parent.end)
                    }
                    .clickable { onActionButtonOnClick.invoke() },
                color = textColor,
                textAlign = alaskaLocalTypography.current.textPrimaryBodyDefaultEmphasis.textAlign,
                style = alaskaLocalTypography.current.textPrimaryBodyDefaultEmphasis
                    .copy(
                        fontSize = 15.sp,
                        fontWeight = FontWeight(300),
                        lineHeight = 23.sp
                    )
            )
        } else {
            Image(
                painter = painterResource(id = R.drawable.new_alaska_oneworld_logo),
                contentDescription = stringResource(id = R.string.alaska_logo),
                modifier = Modifier
                    .width(Dimensions.NewHomeScreen.ONEWORLD_LOGO_WIDTH)
                    .height(Dimensions.NewHomeScreen.ONEWORLD_LOGO_HEIGHT)
                    .constrainAs(alaskaLogo) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        end.linkTo(parent.end)
                    }
            )
        }
    }
}
