/*
 * Renders the login text as the content of a button Row, with caller-supplied padding around the
 * text, a 15 sp size, and the inverse background color token resolved from the current LocalColors
 * theme.
 */
package com.ixleto.android.views.newhomescreen.accountscreen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp

import com.ixleto.android.R
import com.ixleto.android.ui.theme.colors.LocalColors
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor

/**
 * RowScope.composable lambda that renders the login label inside the login button (Row).
 */
internal class LoginButtonLabel(
    private val buttonPadding: Dp
) {
    /**
     * This is a member extension on RowScope, so a call needs both this instance and a RowScope
     * receiver in scope.
     */
    @Composable
    operator fun RowScope.invoke() {
        Text(
            text = stringResource(R.string.atmos_landing_login),
            modifier = Modifier.padding(buttonPadding),
            color = LocalColors.current.toColor(ColorTokenIdentifier.dsBackgroundPrimary200Inverse),
            fontSize = 15.sp
        )
    }
}
