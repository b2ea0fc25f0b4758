/*
 * Provides reusable composable slots for a date picker field: a calendar icon plus OK and cancel
 * labels, each stored once as a property of this object. The icon uses the inverse tint, while
 * both labels use the default tint and the bold small body style.
 */
package com.solbetix.loyaltymembership_module_android.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.solbetix.loyaltymembership_module_android.R
import com.solbetix.loyaltymembership_module_android.common.token.Padding
import com.solbetix.loyaltymembership_module_android.common.token.textIconDefault
import com.solbetix.loyaltymembership_module_android.common.token.textIconInverse
import com.solbetix.loyaltymembership_module_android.common.typography.FontTextStyles

object DatePickerInputFieldComposables {
    /**
     * The content description is a fixed string rather than a string resource, so it is not
     * localized.
     */
    val calendarIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.DateRange,
            contentDescription = "calendar-icon",
            tint = textIconInverse
        )
    }

    /**
     * Only this label adds horizontal padding of Padding.size200, and the cancel label has none.
     */
    val okLabel: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.ok_label),
            style = FontTextStyles.bodySmallBold,
            color = textIconDefault,
            modifier = Modifier.padding(horizontal = Padding.size200),
        )
    }

    val cancelLabel: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.cancel_label),
            style = FontTextStyles.bodySmallBold,
            color = textIconDefault
        )
    }
}
