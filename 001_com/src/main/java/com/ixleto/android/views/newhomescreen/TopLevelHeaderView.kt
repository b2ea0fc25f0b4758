/*
 * Draws a full-width header bar for a top-level screen. It shows a title, an optional back icon
 * button at the start, and at the end either a clickable action text or, if there is no action
 * callback, a logo image. Each optional element is composed only when its callback is non-null.
 * The title anchors to the back button when it exists, otherwise to the parent's start. Colors and
 * paddings default to theme values read from composition locals.
 */
package com.ixleto.android.views.newhomescreen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import com.ixleto.android.R
import com.ixleto.android.ui.theme.colors.LocalColors
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.ui.theme.dimensions.LocalPadding
import com.ixleto.android.ui.theme.typography.alaskaLocalTypography
import com.ixleto.android.utils.compose.resource.Dimensions

/**
 * The defaults for actionButtonText, backgroundColor and textColor are evaluated in composable
 * scope, so they read the current string resources and LocalColors at each call.
 */
@Composable
fun TopLevelHeaderView(
    headerTitle: String,
    onBackButtonOnClick: (() -> Unit)? = null,
    onActionButtonOnClick: (() -> Unit)? = null,
    actionButtonText: String = stringResource(R.string.top_header_cancel_btn),
    backgroundColor: Color = LocalColors.current.toColor(ColorTokenIdentifier.dsBackgroundPrimary200Inverse),
    textColor: Color = LocalColors.current.toColor(ColorTokenIdentifier.dsTextPrimaryInverse),
    isCompact: Boolean = false
) {
    val dimensions = LocalPadding.current
    val horizontalPadding = dimensions.dsPaddingTopSize300
    val topPadding = dimensions.dsPaddingTopSize900
    // isCompact changes only the bottom padding (size200 instead of size300); top and horizontal
    // padding stay the same.
    val bottomPadding = if (isCompact) {
        dimensions.dsPaddingBottomSize200
    } else {
        dimensions.dsPaddingBottomSize300
    }

    // The end padding reuses dsPaddingTopSize300, the same token as horizontalPadding, so both
    // sides match. The background is applied before the padding and statusBarsPadding, so it also
    // fills the status-bar inset that statusBarsPadding adds inside it.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = backgroundColor
            )
            .padding(
                start = horizontalPadding,
                top = topPadding,
                end = dimensions.dsPaddingTopSize300,
                bottom = bottomPadding
            )
            .statusBarsPadding()
    ) {
        // All four refs are created every time, but the action and logo refs are mutually
        // exclusive, and the back button's ref is used only when its callback exists.
        val (titleRef, logoRef, actionButtonRef, backBtnRef) = createRefs()
        val customTopHeaderTextStyle = alaskaLocalTypography.current.textHeading700
        // The non-null callback is passed straight through as the IconButton's onClick.
        onBackButtonOnClick?.let {
            IconButton(
                onClick = it,
                modifier = Modifier.constrainAs(backBtnRef) {
                    // Linking both top and bottom to the parent centres the element vertically;
                    // the title, action text and logo use the same pattern.
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    // Negative margin pulls the back button into the start padding
                    start.linkTo(parent.start, margin = horizontalPadding * -1)
                },
                content = {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_back_cta),
                        contentDescription = null
                    )
                })
        }

        Text(
            text = headerTitle,
            modifier = Modifier.constrainAs(titleRef) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                // When there is no back callback, backBtnRef is never constrained, so the title
                // falls back to the parent's start instead of referencing it.
                start.linkTo(onBackButtonOnClick?.let { backBtnRef.end } ?: parent.start)
            },
            color = textColor,
            style = customTopHeaderTextStyle,
            textAlign = customTopHeaderTextStyle.textAlign
        )

        // let returns the Text call's Unit, which is non-null, so the run branch executes only
        // when onActionButtonOnClick is null.
        onActionButtonOnClick?.let {
            val customActionBtnTextStyle = alaskaLocalTypography.current.textHeading300
            Text(
                text = actionButtonText,
                modifier = Modifier
                    .constrainAs(actionButtonRef) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        end.linkTo(parent.end)
                    }
                    .clickable { it() },
                color = textColor,
                style = customActionBtnTextStyle,
                textAlign = customActionBtnTextStyle.textAlign
            )
        } ?: run {
            // The logo gets a fixed width and height from Dimensions and sits at the end, where
            // the action text would otherwise go.
            Image(
                painter = painterResource(id = R.drawable.new_alaska_oneworld_logo),
                contentDescription = stringResource(id = R.string.alaska_logo),
                modifier = Modifier
                    .width(Dimensions.NewHomeScreen.ONEWORLD_LOGO_WIDTH)
                    .height(Dimensions.NewHomeScreen.ONEWORLD_LOGO_HEIGHT)
                    .constrainAs(logoRef) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        end.linkTo(parent.end)
                    }
            )
        }
    }
}
