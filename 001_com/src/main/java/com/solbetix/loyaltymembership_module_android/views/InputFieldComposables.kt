/*
 * Defines an info icon slot for input fields, tinted with statusErrorSubtle. Its accessibility
 * description is the fixed literal shown, not a string resource.
 */
package com.solbetix.loyaltymembership_module_android.views

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.solbetix.loyaltymembership_module_android.common.token.statusErrorSubtle

object InputFieldComposables {

    val infoIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Info,
            contentDescription = "info-icon",
            tint = statusErrorSubtle
        )
    }
}
