package com.solbetix.loyaltymembership_module_android.features.account

import androidx.compose.runtime.Composable

// Shared composable lambda showing the account header title.
internal val accountHeaderTitle: @Composable () -> Unit = { AccountHeaderLambda() }
