/*
 * Builds the profile header shown at the top of a navigation drawer: a greeting line, then a row
 * with an account icon and a label that reads either view-account or sign-in. Colors and
 * typography come from the ThemeService's currentTheme flow, which is collected as Compose state
 * so the header recomposes when the theme changes. isCompact switches the spacing, the icon style
 * and the text styling, while isSignedIn picks the icon, its content description and the label
 * text. The icon and the label both invoke the same onAccountClick callback.
 */
package com.ixleto.android.views.newhomescreen.moremenu

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.runtime.collectAsState

import com.ixleto.android.R
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.ui.theme.colors.localColors
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.ui.theme.dimensions.localContentGap
import com.ixleto.android.ui.theme.dimensions.localPadding
import com.ixleto.android.ui.theme.typography.alaskaLocalTypography
import com.ixleto.android.utils.compose.resource.Dimensions

import org.koin.compose.koinInject

/**
 * The service parameter defaults to a Koin lookup, so callers only pass it to supply a specific
 * ThemeService; the greeting is shown exactly as given.
 */
@Composable
fun NavigationDrawerProfileView(
    greetingText: String,
    isSignedIn: Boolean,
    isCompact: Boolean,
    service: ThemeService = koinInject<ThemeService>(),
    onAccountClick: () -> Unit
) {
    // The by delegate reads the collected state, so any new theme emitted on currentTheme
    // recomposes this header with the new tokens.
    val themeState by service.currentTheme.collectAsState()
    val colors = themeState.basicTokens.color
    val typography = themeState.basicTokens.typography

    // The start gap is the same in both modes; compact uses the smaller top and bottom padding
    // tokens, and the full layout uses the vertical 700 and gap 800 tokens instead.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = localContentGap.current.dsContentGapHorizontalSize300,
                top = if (isCompact) localPadding.current.dsPaddingTopSize200
                else localPadding.current.dsPaddingVerticalSize700,
                bottom = if (isCompact) localPadding.current.dsPaddingBottomSize300
                else localPadding.current.dsPaddingGapSize800
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        Text(
            text = greetingText,
            modifier = Modifier .fillMaxWidth(),
            color = colors.textAndIcon.standard,
            textAlign = TextAlign.Start,
            style = TextStyle().applyTypography(typography.headingXs)
        )
        // The vertical content gap on top separates the account row from the greeting text.
        Row (
            modifier = Modifier .fillMaxWidth()
                .padding(top = localContentGap.current.dsContentGapVerticalSize300),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ){
            // Compact mode draws a theme-tinted circular icon, whereas the full layout shows an
            // untinted drawable that depends on sign-in state.
            if(isCompact){
                AccountIcon(
                    isSignedIn = isSignedIn,
                    tokens = colors,
                    onClick = onAccountClick
                )
            }
            else{
                // getAccountIcon and getAccountContentDescription map isSignedIn to the matching
                // drawable and string, so the image and its accessibility text stay in step.
                Image(
                    painter = painterResource(id = getAccountIcon(isSignedIn)),
                    contentDescription = stringResource(id = getAccountContentDescription(isSignedIn)),
                    modifier = Modifier
                        .size(Dimensions.NewHomeScreen.ACCOUNT_ICON_SIZE)
                        .clickable {
                            onAccountClick()
                        }
                )
            }
            // The label is clickable as well, so tapping either the icon or the text triggers
            // onAccountClick. In full mode, its style and color come from the local typography and
            // color composition locals rather than from the ThemeService tokens.
            Text(
                text = if (isSignedIn) stringResource(id = R.string.view_account) else stringResource(
                    id = R.string.txt_sign_in
                ),
                modifier = Modifier.padding(horizontal = Dimensions.Padding.XM, vertical = Dimensions.Thickness.L)
                    .clickable { onAccountClick() },
                style = if (isCompact) TextStyle().applyTypography(typography.bodyDefault)
                else alaskaLocalTypography.current.textBodyDefaultEmphasis,
                color = if (isCompact) colors.textAndIcon.standard
                else localColors.current.toColor(ColorTokenIdentifier.dsTextUiDefaultDefault),
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * tokens is nullable, so every color has a fallback: a gray background, and unspecified border and
 * tint colors.
 */
@Composable
private fun AccountIcon(
    isSignedIn: Boolean,
    tokens: BasicTokens.ColorTokens?,
    onClick: () -> Unit
) {
    // clip comes before background so the fill is drawn as a circle, and the border is only added
    // for signed-in users, leaving signed-out users with a plain filled circle.
    Box(
        modifier = Modifier
            .size(Dimensions.NewHomeScreen.ACCOUNT_ICON_SIZE)
            .clip(CircleShape)
            .background(tokens?.surface?.accent1Muted ?: Color.Gray)
            .then(
                if (isSignedIn) {
                    // The brand border is drawn on the same CircleShape, with the thickness from
                    // Dimensions.Thickness.XM.
                    Modifier.border(
                        Dimensions.Thickness.XM,
                        tokens?.border?.brand ?: Color.Unspecified,
                        CircleShape
                    )
                } else Modifier
            )
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // The icon is centered by the Box's contentAlignment and tinted with the accent1
        // text-and-icon token when it is available.
        Icon(
            painter = painterResource(id = R.drawable.account_icon),
            contentDescription = stringResource(id = R.string.account_icon),
            tint = tokens?.textAndIcon?.accent1 ?: Color.Unspecified
        )
    }
}

/**
 * Passing null tokens shows the gray and unspecified fallback colors of the signed-out icon.
 */
@Composable
@Preview
fun AccountIconPreview(){
    AccountIcon(
        isSignedIn = false,
        tokens = null
    ) {}
}

@Composable
@Preview
fun PreviewNavigationDrawerProfileViewWhenSignedIn() {
    NavigationDrawerProfileView(greetingText = "good morning", isSignedIn = true, isCompact = false, onAccountClick = {})
}

@Composable
@Preview
fun PreviewNavigationDrawerProfileViewWhenSignedOut() {
    NavigationDrawerProfileView(greetingText = "good morning", isSignedIn = false,isCompact = false, onAccountClick = {})
}

/**
 * Returns the drawable resource id for the full-mode account image.
 */
private fun getAccountIcon(isSignedIn: Boolean) = if (isSignedIn) R.drawable.signed_in_icon
else R.drawable.signed_out_icon

/**
 * Returns the string resource id used as the image's content description.
 */
private fun getAccountContentDescription(isSignedIn: Boolean) = if (isSignedIn) R.string.signed_in_icon
else R.string.signed_out_icon
