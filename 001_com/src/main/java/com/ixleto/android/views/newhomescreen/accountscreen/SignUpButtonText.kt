/*
 * Renders the sign-up label as a Text meant for a button's row content. The string resource is
 * padded on every side by buttonPadding and drawn at 15 sp. Its colour is the dsBackgroundUtility
 * token resolved from LocalColors.current. Apart from its string and colour, it matches the login
 * label.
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

internal class SignUpButtonText(
    private val buttonPadding: Dp
) {
    /**
     * Declared as a RowScope extension operator so it can be invoked inside a row-scoped content
     * lambda, although the scope is unused.
     */
    @Composable
    operator fun RowScope.invoke() {
        Text(
            text = stringResource(id = R.string.atmos_landing_signup),
            modifier = Modifier
                .padding(buttonPadding),
            color = LocalColors.current.toColor(ColorTokenIdentifier.dsBackgroundUtility),
            fontSize = 15.sp
        )
    }
}
