package com.solbetix.loyaltymembership_module_android.features.account

import androidx.compose.runtime.Composable

// Shared composable lambda showing the account header on the account screen.
internal val accountScreenHeader: @Composable () -> Unit = { AccountScreenLambda() }
