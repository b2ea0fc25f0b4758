/*
 * Supplies a close-icon slot for an information modal as a composable lambda property, reusable
 * wherever icon content is expected.
 */
package com.solbetix.loyaltymembership_module_android.views

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.solbetix.loyaltymembership_module_android.R
import com.solbetix.loyaltymembership_module_android.common.token.textIconDefault

object InformationModalComposables {
    /**
     * Its description is read from R.string.close, so it follows the app's locale.
     */
    val closeIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = stringResource(R.string.close),
            tint = textIconDefault
        )
    }
}
