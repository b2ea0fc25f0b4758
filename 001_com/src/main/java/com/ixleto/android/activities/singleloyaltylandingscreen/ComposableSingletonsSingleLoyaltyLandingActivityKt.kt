/*
 * Holds three composable lambdas with a RowScope receiver, so they can fill a Row-scoped content
 * slot such as a button's. Each renders one localized Text. Its color is read from LocalColors at
 * composition time through toColor with a color token, so it follows whatever color set the
 * surrounding composition provides.
 */
package com.ixleto.android.activities.singleloyaltylandingscreen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixleto.android.R
import com.ixleto.android.ui.theme.colors.LocalColors
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor

// Button contents shared by the single loyalty landing screen.
object ComposableSingletonsSingleLoyaltyLandingActivityKt {
    /**
     * Uses 10dp padding and 15sp text, colored with the utility background token.
     */
    internal val signUpButtonLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                text = stringResource(id = R.string.atmos_landing_signup),
                modifier = Modifier.padding(10.dp),
                color = LocalColors.current.toColor(ColorTokenIdentifier.dsBackgroundUtility),
                fontSize = 15.sp
            )
        }

    /**
     * Same padding and size as signUpButtonLabel, so the two labels differ only in string and
     * color token.
     */
    internal val logInButtonLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                text = stringResource(id = R.string.atmos_landing_login),
                modifier = Modifier.padding(10.dp),
                color = LocalColors.current.toColor(ColorTokenIdentifier.dsBackgroundPrimary200Inverse),
                fontSize = 15.sp
            )
        }

    /**
     * Has no padding, smaller 12sp text and an underline, so it is set apart from the two padded
     * labels.
     */
    internal val continueAsGuestLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                text = stringResource(id = R.string.continue_as_guest),
                color = LocalColors.current.toColor(ColorTokenIdentifier.dsBackgroundUtility),
                fontSize = 12.sp,
                textDecoration = TextDecoration.Underline
            )
        }
}
