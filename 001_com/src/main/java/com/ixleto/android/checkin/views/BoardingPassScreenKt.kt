/*
 * Provides the add-to-Google-Wallet icon as a composable lambda, labelled for accessibility with a
 * string resource.
 */
@file:Suppress("ktlint:standard:max-line-length", "ktlint:standard:function-naming")

package com.ixleto.android.checkin.views

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.ixleto.android.R

/**
 * Color.Unspecified leaves the drawable's own colors untinted.
 */
internal val googleWalletIcon: @Composable () -> Unit = {
    androidx.compose.material3.Icon(
        painter = androidx.compose.ui.res.painterResource(id = R.drawable.ic_add_google_wallet),
        contentDescription = androidx.compose.ui.res.stringResource(
            id = R.string.bp_save_to_google_pay,
        ),
        tint = Color.Unspecified,
    )
}
