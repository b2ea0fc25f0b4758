package com.solbetix.loyaltymembership_module_android.features.account

import androidx.compose.runtime.Composable

// Shows the account header on the account screen.
internal object AccountScreenLambda
{
    @Composable
    operator fun invoke(): Unit { 
        // Delegates entirely to AccountHeader and adds no layout of its own.
        AccountHeader()
    }
}
