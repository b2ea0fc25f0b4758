/*
 * Bundles the loading dialog, alert state, context and activity an observer uses, so they pass
 * together as one value.
 */
package com.ixleto.android.checkin.activities

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.MutableState

data class ObserverConfig(
    val loadingDialog: AlertDialog,
    val alertState: MutableState<AlertState?>,
    val context: Context,
    val activity: ComponentActivity
)
