/*
 * Holds two composable lambdas as object properties, so callers pass the same instances as slots
 * instead of writing inline content: a clear icon and a localized save label, both tinted with
 * textIconDefault.
 */
package com.solbetix.loyaltymembership_module_android.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.solbetix.loyaltymembership_module_android.R
import com.solbetix.loyaltymembership_module_android.common.token.textIconDefault
import com.solbetix.loyaltymembership_module_android.common.typography.FontTextStyles

object CountryPickerInputFieldComposables {

    val closeIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Clear,
            contentDescription = "close-icon",
            tint = textIconDefault
        )
    }

    /**
     * The RowScope receiver lets this fit slots typed as row content, such as a Material3 Button's
     * content parameter.
     */
    val saveLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.save_label),
            style = FontTextStyles.bodyLarge,
            color = textIconDefault
        )
    }
}
