/*
 * Draws the account header title as one Text, resolving the account string resource at composition
 * and styling it with the shared surfaceDefault color and bodyLarge text style.
 */
package com.solbetix.loyaltymembership_module_android.features.account

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.solbetix.loyaltymembership_module_android.R
import com.solbetix.loyaltymembership_module_android.common.token.surfaceDefault
import com.solbetix.loyaltymembership_module_android.common.typography.FontTextStyles

// Title text of the account header.
internal object AccountHeaderLambda
{
    // Operator invoke lets callers write AccountHeaderLambda() as if it were a composable
    // function.
    @Composable
    operator fun invoke(): Unit { 
        Text(
                text = stringResource(R.string.account),
                color = surfaceDefault,
                style = FontTextStyles.bodyLarge,
            )
    }
}
