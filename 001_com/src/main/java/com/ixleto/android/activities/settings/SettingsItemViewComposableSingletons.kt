/*
 * Keeps one composable lambda with a RowScope receiver, so it fits a row-content slot such as a
 * button body. It shows the settings reset title centred across the full row width in the shared
 * body text style.
 */
package com.ixleto.android.activities.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.ixleto.android.R
import com.ixleto.android.utils.compose.textstyle.body

@Suppress("UNUSED")
object SettingsItemViewComposableSingletons {
    internal val `resetButtonText`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.settings_reset_button_title),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = body
        )
    }
}
